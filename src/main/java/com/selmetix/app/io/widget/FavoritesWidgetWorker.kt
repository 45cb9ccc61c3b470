/*
 * Fetches only when the settings have favorites, using the device's time zone id. It stores the
 * body under the favorites' idsKey with the current time. Any exception is logged, the failure
 * flag is set in the store and the work is retried. The widgets are redrawn in every case, so they
 * reflect the result either way.
 */
package com.selmetix.app.io.widget

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.favorites.widget.WidgetSpotsClient
import org.json.JSONArray
import java.util.TimeZone

/** Fetches the favorites' brief into [WidgetStore], then redraws the widgets. */
class FavoritesWidgetWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        val store = WidgetStore(applicationContext)
        val settings = store.getSettings()
        var result = Result.success()
        if (settings?.hasFavorites == true) {
            try {
                val body = WidgetSpotsClient().fetch(settings, TimeZone.getDefault().id)
                // Parsed only so that a bad body throws here and is never cached.
                WidgetBrief.parse(body)
                store.saveCache(body, idsKey(settings), System.currentTimeMillis())
            } catch (e: Exception) {
                Log.w("FavoritesWidget", "refresh failed", e)
                store.setLastFetchFailed(true)
                result = Result.retry()
            }
        }
        FavoritesWidgetProvider.refreshAll(applicationContext)
        return result
    }

    companion object {
        /** Names the favorites a cached brief was fetched for. */
        fun idsKey(settings: WidgetSettings): String = JSONArray(settings.favoriteSpotIds).toString()
    }
}
