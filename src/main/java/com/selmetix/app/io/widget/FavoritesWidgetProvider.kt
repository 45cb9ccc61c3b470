/*
 * Every placed instance gets the same RemoteViews from refreshAll, showing either one status
 * message or one row per cached spot. The choice depends on the stored settings, the cache and the
 * failure flag. onUpdate schedules the periodic refresh work before drawing, and onDisabled
 * cancels it.
 */
package com.selmetix.app.io.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.text.format.DateFormat
import android.view.View
import android.widget.RemoteViews
import app.favorites.widget.ArrowIconRenderer
import app.favorites.widget.FavoritesWidgetScheduler
import app.favorites.widget.WidgetSpot
import app.favorites.widget.WidgetState
import app.forecast.ColorScheme
import app.routing.DeepLinkBuilder
import app.routing.R
import com.selmetix.app.io.MainActivity
import java.util.Date

/** Home-screen widget listing the favorite spots from the cached brief in [WidgetStore]. */
class FavoritesWidgetProvider : AppWidgetProvider() {
    override fun onUpdate(context: Context, manager: AppWidgetManager, appWidgetIds: IntArray) {
        FavoritesWidgetScheduler.schedulePeriodicRefresh(context)
        refreshAll(context)
    }

    /**
     * Runs when the last widget of this provider is removed.
     */
    override fun onDisabled(context: Context) = FavoritesWidgetScheduler.cancelWidgetWork(context)

    companion object {
        // Ids of every placed widget of this provider; empty when none is placed.
        fun getWidgetIds(context: Context): IntArray =
            AppWidgetManager.getInstance(context)
                .getAppWidgetIds(ComponentName(context, FavoritesWidgetProvider::class.java))

        fun refreshAll(context: Context) {
            val ids = getWidgetIds(context)
            // Nothing is built when no widget is placed.
            if (ids.isNotEmpty()) AppWidgetManager.getInstance(context).updateAppWidget(ids, render(context))
        }

        private fun render(context: Context): RemoteViews {
            val views = RemoteViews(context.packageName, R.layout.favorites_widget)
            // The root opens the app's general widget link; each row sets its own spot link below.
            views.setOnClickPendingIntent(R.id.widget_root, open(context, DeepLinkBuilder.openUri("widget")))
            // Updates are reapplied onto the shown views, so old rows go first.
            views.removeAllViews(R.id.widget_rows)
            val store = WidgetStore(context)
            val settings = store.getSettings()
            // A cache counts only if it was fetched for the current favorites list, compared by
            // idsKey, so a brief for an older list is never drawn.
            val cache = store.getCache()?.takeIf { settings != null && it.idsKey == FavoritesWidgetWorker.idsKey(settings) }
            // The first match wins. Missing settings count as signed out, then come no favorites,
            // cached rows, the failure flag and, last, loading.
            val message = when {
                settings?.signedIn != true -> R.string.widget_signed_out
                !settings.hasFavorites -> R.string.widget_no_favorites
                cache != null -> null
                store.wasLastFetchFailed -> R.string.widget_failed
                else -> R.string.widget_loading
            }
            // A null message clears and hides the text view, so it takes no space above the rows.
            views.setTextViewText(R.id.widget_message, message?.let(context::getString) ?: "")
            views.setViewVisibility(R.id.widget_message, if (message == null) View.GONE else View.VISIBLE)
            if (message == null) {
                val night = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
                val scheme = ColorScheme.create(context, night == Configuration.UI_MODE_NIGHT_YES)
                // cache is non-null here because message is null only in the branch where cache
                // was set; each arrow is tinted with its shade from the day or night scheme.
                cache!!.brief.spots.forEach { views.addView(R.id.widget_rows, row(context, it, scheme.shadeAt(it.shade))) }
            }
            return views
        }

        private fun row(context: Context, spot: WidgetSpot, color: Int) =
            RemoteViews(context.packageName, R.layout.favorites_widget_row).apply {
                setTextViewText(R.id.row_name, spot.name)
                // The unit string is picked by isKmh, e.g. speed 13 and gust 19 give 13 (19) km/h.
                val unit = if (spot.isKmh) R.string.widget_speed_kmh else R.string.widget_speed_kts
                setTextViewText(R.id.row_speed, context.getString(unit, spot.speed, spot.gust))
                // The direction is where the wind comes from; the arrow points downwind.
                setImageViewBitmap(R.id.row_arrow, ArrowIconRenderer.renderArrow(spot.directionDeg.toFloat() + 180f, 48))
                // Tints the arrow bitmap with the spot's shade color.
                setInt(R.id.row_arrow, "setColorFilter", color)
                // Formats epoch millis in the device's time format; null gives an empty string.
                fun time(ms: Long?) = ms?.let { DateFormat.getTimeFormat(context).format(Date(it)) }.orEmpty()
                val window = spot.window
                setTextViewText(
                    R.id.row_window,
                    when (window.state) {
                        // NOW shows when the window ends, LATER when it starts, and NONE a fixed
                        // text.
                        WidgetState.NOW -> context.getString(R.string.widget_window_now, time(window.endMillis))
                        WidgetState.LATER -> context.getString(R.string.widget_window_later, time(window.startMillis))
                        WidgetState.NONE -> context.getString(R.string.widget_window_none)
                    },
                )
                setOnClickPendingIntent(R.id.row_root, open(context, DeepLinkBuilder.spotUri(spot.id, "widget")))
            }

        // All links share request code 0, but the data URI is part of a PendingIntent's identity,
        // so each row keeps its own target.
        private fun open(context: Context, uri: Uri): PendingIntent =
            PendingIntent.getActivity(
                context,
                0,
                Intent(Intent.ACTION_VIEW, uri, context, MainActivity::class.java),
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
            )
    }
}
