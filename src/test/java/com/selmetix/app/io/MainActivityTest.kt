/*
 * Checks how MainActivity turns push extras into deep link intents, on launch and on a new intent.
 * Also checks how its active chat channel behaves until destroy.
 */
package com.selmetix.app.io

import android.content.Intent
import android.net.Uri
import app.routing.ActiveChatChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Starts the activity with string extras and returns its intent after setup, as the activity
     * left it.
     */
    private fun launch(vararg extras: Pair<String, String>): Intent {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        extras.forEach { (key, value) -> intent.putExtra(key, value) }
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().intent
    }

    @Test
    fun pushExtrasBecomeDeepLinks() {
        val chat = launch("type" to "lost_found_chat", "chatId" to "c 1", "postId" to "p/2")
        assertEquals(Intent.ACTION_VIEW, chat.action)
        // Path and query values are percent-encoded, so the space and the slash survive; the
        // original extras stay on the intent.
        assertEquals("brizze://lost-found/chat/c%201?postId=p%2F2", chat.dataString)
        assertEquals("c 1", chat.getStringExtra("chatId"))
        assertEquals("brizze://today-wind", launch("type" to "morning_digest").dataString)
        assertEquals("brizze://spot/s%201", launch("type" to "report_likes", "spotId" to "s 1").dataString)
        // An unknown type gets no link, and a type that lacks its id leaves the intent without
        // even a view action.
        assertNull(launch("type" to "unknown", "spotId" to "s1").data)
        assertNull(launch("type" to "report_likes").action)
    }

    @Test
    fun newIntentIsNormalizedAndDataIsKept() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.newIntent(Intent().putExtra("type", "lost_found_post").putExtra("postId", "p1"))
        assertEquals("brizze://lost-found/post/p1", controller.get().intent.dataString)
        val withData = Intent(Intent.ACTION_VIEW, Uri.parse("brizze://open")).putExtra("type", "morning_digest")
        controller.newIntent(withData)
        // An intent that already has data is kept as the very same object, even with a type extra.
        assertSame(withData, controller.get().intent)
    }

    @Test
    fun activeChatChannelAndUnregisterOnDestroy() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val dart = controller.get().flutterEngine!!.dartExecutor.binaryMessenger
        // A string id is stored and answered with null, a non-string id clears it, and other
        // methods are not implemented.
        assertEquals(null, dart.callFromDart("brizze/active_chat", "setActiveChatId", "c1")!!.value)
        assertEquals("c1", ActiveChatChannel.activeChatId)
        dart.callFromDart("brizze/active_chat", "setActiveChatId", 5)
        assertNull(ActiveChatChannel.activeChatId)
        assertTrue(dart.callFromDart("brizze/active_chat", "other", null)!!.notImplemented)

        controller.destroy()
        // After destroy, no handler answers on any of the three channels.
        for (channel in listOf("brizze/active_chat", "brizze/live_watch", "brizze/widgets")) {
            assertNull(dart.callFromDart(channel, "update", "{}"))
        }
    }
}
