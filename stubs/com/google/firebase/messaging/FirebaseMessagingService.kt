// Stand-in for Firebase messaging's service (not usable here): each messaging event that Android
// delivers to the service becomes a RemoteMessage of the intent's extras.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

abstract class FirebaseMessagingService : Service() {
    /** The default handling: nothing is done with the message. */
    open fun onMessageReceived(message: RemoteMessage) {}

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val extras = intent?.extras
        // Every string extra enters data; Firebase leaves out reserved keys such as from and
        // google.-prefixed ones.
        val data = extras?.keySet()?.mapNotNull { key -> extras.getString(key)?.let { key to it } }?.toMap()
        if (intent?.action == "com.google.firebase.MESSAGING_EVENT" && data != null) onMessageReceived(RemoteMessage(data))
        stopSelf(startId)
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
