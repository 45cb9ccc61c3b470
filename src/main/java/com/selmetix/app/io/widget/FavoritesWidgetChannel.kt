package com.selmetix.app.io.widget

import android.content.Context
import android.util.Log
import app.favorites.widget.FavoritesWidgetScheduler
import app.favorites.widget.WidgetSettingsSender
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Native side of the `brizze/widgets` method channel: `update` carries the
 * full settings JSON.
 *
 * The pushed JSON is parsed as a self-check, relayed, persisted via
 * [WidgetStore.saveSettings], and only then fanned out to the widget
 * instances. Unchanged settings are skipped unless the last fetch failed.
 */
object FavoritesWidgetChannel {
    // Set by register, cleared by unregister.
    private var channel: MethodChannel? = null

    fun register(
        messenger: BinaryMessenger,
        context: Context,
    ) {
        // Only the application context is kept by the handler, not the caller's context.
        val appContext = context.applicationContext
        channel =
            MethodChannel(messenger, CHANNEL).also { methodChannel ->
                methodChannel.setMethodCallHandler { call, result ->
                    onMethodCall(appContext, call, result)
                }
            }
    }

    /** Detaches the handler and drops the channel. */
    fun unregister() {
        channel?.setMethodCallHandler(null)
        channel = null
    }

    private fun onMethodCall(context: Context, call: MethodCall, result: MethodChannel.Result) {
        // Any method other than update is reported as not implemented.
        if (call.method != "update") {
            result.notImplemented()
            return
        }
        try {
            // Accepts the JSON as a bare string or as settingsJson inside a map; anything else
            // becomes an error result.
            val settingsJson =
                when (val arguments = call.arguments) {
                    is String -> arguments
                    is Map<*, *> -> arguments["settingsJson"] as? String
                    else -> null
                } ?: throw IllegalArgumentException("update needs the settings JSON")
            // Self-check only: throws on malformed JSON.
            WidgetSettings.parse(settingsJson)
            // Relay the whole JSON before the widget state changes.
            WidgetSettingsSender(context).pushSettings(settingsJson)
            // The comparison is on the raw string, so any textual difference counts as a change.
            val store = WidgetStore(context)
            // Skip when the settings are unchanged, unless the last fetch failed.
            if (settingsJson != store.getSettingsJson() || store.wasLastFetchFailed) {
                // Saving also clears the failure flag before the refresh starts.
                store.saveSettings(settingsJson)
                // Refresh work is scheduled only while at least one widget is placed.
                if (FavoritesWidgetProvider.getWidgetIds(context).isNotEmpty()) {
                    FavoritesWidgetScheduler.schedulePeriodicRefresh(context)
                    FavoritesWidgetScheduler.enqueueRefresh(context)
                }
                // Redraws every widget even when no refresh was scheduled.
                FavoritesWidgetProvider.refreshAll(context)
            }
            result.success(null)
        } catch (error: Exception) {
            Log.w("FavoritesWidget", "update failed", error)
            result.error("widgets_update_failed", error.message, null)
        }
    }

    private const val CHANNEL = "brizze/widgets"
}
