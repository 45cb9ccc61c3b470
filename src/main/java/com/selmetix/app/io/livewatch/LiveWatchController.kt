/*
 * Keeps the spot that was last started in private preferences as the current one. render applies
 * an UPDATE only to that spot, and stopWatch clears it only when that spot is the one being
 * stopped. Each notification opens the spot's deep link in MainActivity and carries a stop action.
 * That action goes to LiveWatchStopReceiver with the spot id.
 */
package com.selmetix.app.io.livewatch

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.Icon
import android.os.Build
import app.favorites.widget.ArrowIconRenderer
import app.forecast.ColorScheme
import app.routing.DeepLinkBuilder
import app.routing.R
import com.selmetix.app.io.MainActivity

/** Shows the live watch as one ongoing notification per spot, tagged with the spot id. */
class LiveWatchController(private val context: Context) {
    /**
     * START makes the payload's spot current; an UPDATE is dropped unless its spot already is.
     */
    enum class LiveWatchAction { START, UPDATE }

    private val prefs = context.getSharedPreferences("live_watch", Context.MODE_PRIVATE)
    private val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Returns true only when a notification was posted; an ended payload removes its spot's
     * notification and returns false.
     */
    fun render(payload: LiveWatchPayload, action: LiveWatchAction): Boolean {
        val id = payload.spotId
        if (payload.ended) {
            stopWatch(id)
            return false
        }
        if (action == LiveWatchAction.UPDATE && id != currentSpotId()) return false
        // The spot is recorded before the enabled check, so a START while notifications are off
        // still makes it current.
        if (action == LiveWatchAction.START) prefs.edit().putString(KEY, id).apply()
        if (!areEnabled()) return false
        // On O and later a channel must exist before posting; creating it again with the same id
        // on each render does not add another.
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL, context.getString(R.string.live_watch_channel), NotificationManager.IMPORTANCE_LOW))
            Notification.Builder(context, CHANNEL)
        } else @Suppress("DEPRECATION") Notification.Builder(context)
        val res = context.resources
        val dark = (res.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        val size = res.getDimensionPixelSize(android.R.dimen.notification_large_icon_width)
        val open = Intent(context, MainActivity::class.java).setAction(Intent.ACTION_VIEW)
            .setData(DeepLinkBuilder.spotUri(id, "live_watch"))
        val stop = Intent(context, LiveWatchStopReceiver::class.java).setAction(STOP_ACTION).putExtra("spotId", id)
        // The request code id.hashCode() gives each spot its own open and stop PendingIntents.
        // FLAG_UPDATE_CURRENT refreshes their extras on later renders.
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        // The speed line, then the trend and range words picked by enum ordinal, joined by dots
        // with empty strings skipped, e.g. 12 kts, gusts 18 · Building · In range. The string
        // arrays must follow the enum order.
        val text = listOf(
            context.getString(R.string.live_watch_speed, payload.speed, payload.gust, if (payload.isKmh) "km/h" else payload.unit),
            res.getStringArray(R.array.live_watch_trend)[payload.trend.ordinal],
            res.getStringArray(R.array.live_watch_range)[payload.rangeState.ordinal],
        ).filter { it.isNotEmpty() }.joinToString(" · ")
        // Ongoing so the notification stays until it is stopped, and alert once so updates replace
        // it quietly; a blank spot name falls back to the id as title.
        val notification = builder.setSmallIcon(R.drawable.ic_live_watch)
            .setContentTitle(payload.spotName.ifBlank { id })
            .setContentText(text)
            .setColor(ColorScheme.create(context, dark).shadeAt(payload.shade))
            .setLargeIcon(ArrowIconRenderer.renderArrow(payload.directionDeg.toFloat(), size))
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setContentIntent(PendingIntent.getActivity(context, id.hashCode(), open, flags))
            .addAction(Notification.Action.Builder(
                Icon.createWithResource(context, R.drawable.ic_live_watch),
                context.getString(R.string.live_watch_stop),
                PendingIntent.getBroadcast(context, id.hashCode(), stop, flags),
            ).build())
            .build()
        // Because each notification has its spot's tag and the shared id, a START for another spot
        // posts a second notification instead of replacing the first.
        manager.notify(id, NOTIFICATION_ID, notification)
        return true
    }

    fun activeSpotId(): String? = currentSpotId()

    fun currentSpotId(): String? = prefs.getString(KEY, null)

    fun stop() {
        currentSpotId()?.let(::stopWatch)
    }

    /**
     * Cancels only this spot's notification; the current spot is cleared only when it is this one,
     * so stopping an older spot keeps the current watch.
     */
    fun stopWatch(spotId: String) {
        manager.cancel(spotId, NOTIFICATION_ID)
        if (currentSpotId() == spotId) prefs.edit().remove(KEY).apply()
    }

    fun areEnabled(): Boolean = manager.areNotificationsEnabled()

    private companion object {
        const val KEY = "current_spot_id"
        const val CHANNEL = "live_watch"
        const val NOTIFICATION_ID = 4101
        const val STOP_ACTION = "com.selmetix.app.io.livewatch.STOP"
    }
}
