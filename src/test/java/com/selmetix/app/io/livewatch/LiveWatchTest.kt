/*
 * Exercises the live watch through the Dart channel, through pushes to LiveWatchMessagingService,
 * through the stop action and under night mode. Results are read back from the notifications the
 * shadow manager holds. Each test starts with Firebase state reset and notification permission
 * granted.
 */
package com.selmetix.app.io.livewatch

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import app.forecast.ColorScheme
import com.google.firebase.FirebaseApp
import com.google.firebase.functions.FirebaseFunctions
import com.selmetix.app.io.MainActivity
import com.selmetix.app.io.livewatch.LiveWatchController.LiveWatchAction.START
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class LiveWatchTest {
    private val app = RuntimeEnvironment.getApplication()
    private val nm get() = shadowOf(app.getSystemService(NotificationManager::class.java))
    private val ch = "brizze/live_watch"

    @Before
    fun setUp() {
        FirebaseApp.reset()
        FirebaseFunctions.requests.clear()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    /**
     * Payload JSON with gust 18, a building trend, in range and shade 3; only the spot, speed and
     * ended vary.
     */
    private fun json(spot: String, speed: Int = 12, ended: Boolean = false) =
        """{"spotId":"$spot","spotName":"Spot $spot","unit":"kts","speed":$speed,"gust":18,"trend":"building","rangeState":"in","shade":3,"ended":$ended}"""

    /**
     * Maps each shown notification's title to its text, so one map compares all of them.
     */
    private fun shown() = nm.allNotifications.associate {
        "${it.extras.getCharSequence(Notification.EXTRA_TITLE)}" to "${it.extras.getCharSequence(Notification.EXTRA_TEXT)}"
    }

    private fun dart() = Robolectric.buildActivity(MainActivity::class.java).setup().get().flutterEngine!!.dartExecutor.binaryMessenger

    /**
     * Delivers a live watch push by starting the messaging service with a messaging event intent.
     */
    private fun push(payload: String) = Robolectric.buildService(
        LiveWatchMessagingService::class.java,
        Intent("com.google.firebase.MESSAGING_EVENT").putExtra("type", "live_watch").putExtra("payload", payload),
    ).create().startCommand(0, 1)

    @Test
    fun channelStartsReportsAndStopsTheWatch() {
        val dart = dart()
        // The start argument is the raw payload JSON, and the answer is true once the notification
        // is shown.
        assertEquals(true, dart.callFromDart(ch, "start", json("A"))!!.value)
        assertEquals(mapOf("Spot A" to "12 kts, gusts 18 · Building · In range"), shown())
        val n = nm.allNotifications.single()
        assertEquals("brizze://spot/A?from=live_watch", "${shadowOf(n.contentIntent).savedIntent.data}")
        assertEquals(ColorScheme.create(app, false).shadeAt(3), n.color)
        assertEquals("A", dart.callFromDart(ch, "activeSpotId", null)!!.value)
        assertEquals(true, dart.callFromDart(ch, "areEnabled", null)!!.value)
        dart.callFromDart(ch, "stop", null)
        assertEquals(emptyMap<String, String>(), shown())
        assertNull(dart.callFromDart(ch, "activeSpotId", null)!!.value)
        // A null argument, and a map whose payload has a blank spot id, both fail with
        // live_watch_failed.
        assertEquals("live_watch_failed", dart.callFromDart(ch, "start", null)!!.errorCode)
        assertEquals("live_watch_failed", dart.callFromDart(ch, "start", mapOf("payload" to json(" ")))!!.errorCode)
        assertTrue(dart.callFromDart(ch, "pause", null)!!.notImplemented)
    }

    @Test
    fun pushUpdatesOnlyTheCurrentWatchAndEndsIt() {
        val controller = LiveWatchController(app)
        controller.render(LiveWatchPayload.fromJson(json("A")), START)
        // The START above made A current, so A's update applies, B's is ignored and malformed JSON
        // changes nothing.
        push(json("A", speed = 20))
        push(json("B", speed = 30))
        push("{oops")
        assertEquals(mapOf("Spot A" to "20 kts, gusts 18 · Building · In range"), shown())
        // An ended push removes the notification and clears the current spot.
        push(json("A", ended = true))
        assertEquals(emptyMap<String, String>(), shown())
        assertNull(controller.currentSpotId())
    }

    @Test
    fun stopButtonStopsOnlyItsSpotAndTheServerWatchWhenCurrent() {
        val dart = dart()
        dart.callFromDart(ch, "start", json("B"))
        // Kept from B's notification before A becomes the current spot; both stay shown.
        val stopB = nm.allNotifications.single().actions[0].actionIntent
        dart.callFromDart(ch, "start", json("A"))
        assertEquals(setOf("Spot A", "Spot B"), shown().keys)
        stopB.send()
        // Runs the queued broadcast so the receiver has acted before the checks.
        ShadowLooper.idleMainLooper()
        assertEquals(setOf("Spot A"), shown().keys)
        // Stopping a spot that is not current must reach neither the server nor Dart.
        assertEquals(emptyList<Any>(), FirebaseFunctions.requests + dart.sentToDart)
        nm.allNotifications.single().actions[0].actionIntent.send()
        ShadowLooper.idleMainLooper()
        assertEquals(emptyMap<String, String>(), shown())
        // Stopping the current spot calls userStopLiveWatch once and tells Dart onEnded with
        // serverStopped true.
        assertEquals(listOf("userStopLiveWatch"), FirebaseFunctions.requests.map { it.first })
        val (channel, call) = dart.sentToDart.single()
        assertEquals(ch to "onEnded", channel to call.method)
        assertEquals(mapOf("spotId" to "A", "serverStopped" to true), call.arguments)
    }

    @Test
    fun nothingIsShownWhileNotificationsAreOff() {
        nm.setNotificationsEnabled(false)
        // With notifications off, start answers false and posts nothing.
        assertEquals(false, dart().callFromDart(ch, "start", json("A"))!!.value)
        assertEquals(emptyMap<String, String>(), shown())
    }

    @Test
    @Config(qualifiers = "night")
    fun colourFollowsNightMode() {
        LiveWatchController(app).render(LiveWatchPayload.fromJson(json("A")), START)
        // The night qualifier must select the dark scheme's shade.
        assertEquals(ColorScheme.create(app, true).shadeAt(3), nm.allNotifications.single().color)
    }
}
