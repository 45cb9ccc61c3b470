/*
 * Writes the settings JSON as an urgent data item on a fixed Wear Data Layer path. It is
 * fire-and-forget: failures are logged and never reach callers.
 */
package app.favorites.widget

import android.content.Context
import android.util.Log
import com.google.android.gms.wearable.PutDataMapRequest
import com.google.android.gms.wearable.Wearable

/**
 * Pushes widget settings to the Wear Data Layer.
 * Failures are only logged.
 */
class WidgetSettingsSender(context: Context) {

  private val appContext = context.applicationContext

  fun pushSettings(settingsJson: String) {
    try {
      val request = PutDataMapRequest.create("/brizze/widget-settings")
        .apply { dataMap.putString("settings", settingsJson) }
        .asPutDataRequest()
        .setUrgent()
      Wearable.getDataClient(appContext).putDataItem(request)
        .addOnFailureListener { e -> Log.w(TAG, "wear settings put failed", e) }
    } catch (e: Exception) {
      // Covers errors thrown synchronously while building or submitting the request; asynchronous
      // failures go to the listener above.
      Log.w(TAG, "wear settings put failed", e)
    }
  }
}

private const val TAG = "FavoritesWidget"
