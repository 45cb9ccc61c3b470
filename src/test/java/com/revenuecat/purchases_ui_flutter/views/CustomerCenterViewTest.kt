/*
 * Drives the customer center view through the Flutter engine of MainActivity, from its creation by
 * view type to its disposal.
 */
package com.revenuecat.purchases_ui_flutter.views

import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.selmetix.app.io.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CustomerCenterViewTest {
    @Test
    fun dartOpensTheViewAndCloseTellsDartUntilDisposed() {
        val engine = Robolectric.buildActivity(MainActivity::class.java).setup().get().flutterEngine!!
        val registry = engine.platformViewsController.registry
        val dart = engine.dartExecutor.binaryMessenger
        // View id 7 must give the channel name the suffix _7.
        val view = registry.createForDart("com.revenuecat.purchases_ui_flutter/customer_center_view", 7, null)!!
        val layout = view.getView() as LinearLayout
        assertEquals("No active subscription", (layout.getChildAt(0) as TextView).text)
        val close = layout.getChildAt(1) as Button
        assertEquals("Close", close.text)

        close.performClick()
        // Exactly one message must reach Dart for the click.
        val (channel, call) = dart.sentToDart.single()
        assertEquals("com.revenuecat.purchases_ui_flutter/customer_center_view_7" to "onDismiss", channel to call.method)

        view.dispose()
        // After dispose a click must send nothing more, and an unregistered view type yields no
        // view.
        close.performClick()
        assertEquals(1, dart.sentToDart.size)
        assertNull(registry.createForDart("other/view", 8, null))
    }
}
