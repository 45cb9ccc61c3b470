package com.selmetix.app.io.livewatch

import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * Renders live watch updates from FCM data messages of type "live_watch";
 * all other messages get the default handling.
 */
class LiveWatchMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        if (message.data["type"] != "live_watch") {
            super.onMessageReceived(message)
            return
        }

        // A live_watch message without a payload is dropped silently.
        val payloadJson = message.data["payload"] ?: return
        // Parse and render failures are logged here and do not leave onMessageReceived.
        try {
            LiveWatchController(this).render(
                LiveWatchPayload.fromJson(payloadJson),
                LiveWatchController.LiveWatchAction.UPDATE,
            )
        } catch (error: Exception) {
            Log.w("LiveWatch", "Could not render a live watch update", error)
        }
    }
}
