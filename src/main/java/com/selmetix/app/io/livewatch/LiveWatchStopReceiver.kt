package com.selmetix.app.io.livewatch

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.firebase.FirebaseApp
import com.google.firebase.functions.FirebaseFunctions
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Handles the STOP action for a live watch: stops it locally and, if it was
 * the current watch, asks the server to stop it as well. The pending result
 * is finished only once the server call completes or the watchdog fires.
 */
class LiveWatchStopReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != "com.selmetix.app.io.livewatch.STOP") {
            return
        }
        val spotId = intent.getStringExtra("spotId") ?: return
        val controller = LiveWatchController(context)
        val currentSpotId = controller.currentSpotId()
        // A null current id counts as a match, so the server stop still runs when no current watch
        // is recorded. It is read before stopWatch so the check sees the state from before the
        // stop.
        val wasCurrentWatch = currentSpotId == null || currentSpotId == spotId
        controller.stopWatch(spotId)
        if (!wasCurrentWatch) {
            return
        }

        // The broadcast stays alive past onReceive until pendingResult.finish is called.
        val pendingResult = goAsync()
        // Only the first of the watchdog, the completion listener or the catch block reports and
        // finishes; later calls do nothing.
        val handled = AtomicBoolean(false)
        val finish = { serverStopped: Boolean ->
            if (handled.compareAndSet(false, true)) {
                LiveWatchPlugin.sendEnded(spotId, serverStopped)
                pendingResult.finish()
            }
        }

        // Watchdog: finish as a local-only stop if the server has not answered in time.
        Handler(Looper.getMainLooper()).postDelayed({ finish(false) }, 9_000)

        try {
            if (FirebaseApp.getApps(context).isEmpty()) {
                FirebaseApp.initializeApp(context)
            }
            FirebaseFunctions.getInstance()
                .getHttpsCallable("userStopLiveWatch")
                .call(emptyMap<String, Any>())
                .addOnCompleteListener { task ->
                    if (!task.isSuccessful) {
                        Log.w("LiveWatch", "userStopLiveWatch failed", task.exception)
                    }
                    finish(task.isSuccessful)
                }
        } catch (error: Exception) {
            Log.w("LiveWatch", "userStopLiveWatch could not be called", error)
            // A synchronous failure reports a local-only stop at once; the watchdog then finds
            // handled already set.
            finish(false)
        }
    }
}
