/*
 * Enqueues the widget worker through WorkManager under two fixed unique names: a 30-minute
 * periodic job that needs a connected network, and a one-shot refresh with no constraints.
 * Cancelling uses the same two names, so they must match across all three methods.
 */
package app.favorites.widget

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.selmetix.app.io.widget.FavoritesWidgetWorker
import java.util.concurrent.TimeUnit

/**
 * Schedules and cancels WorkManager refreshes for the favorites widget.
 */
object FavoritesWidgetScheduler {
  fun schedulePeriodicRefresh(context: Context) {
    val request = PeriodicWorkRequestBuilder<FavoritesWidgetWorker>(30, TimeUnit.MINUTES)
      .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
      .build()
    WorkManager.getInstance(context).enqueueUniquePeriodicWork(
      "brizze_favorites_widget_periodic",
      ExistingPeriodicWorkPolicy.KEEP,
      request,
    )
  }

  fun enqueueRefresh(context: Context) {
    val request = OneTimeWorkRequestBuilder<FavoritesWidgetWorker>().build()
    WorkManager.getInstance(context).enqueueUniqueWork(
      "brizze_favorites_widget_refresh",
      ExistingWorkPolicy.REPLACE,
      request,
    )
  }

  fun cancelWidgetWork(context: Context) {
    val manager = WorkManager.getInstance(context)
    manager.cancelUniqueWork("brizze_favorites_widget_periodic")
    manager.cancelUniqueWork("brizze_favorites_widget_refresh")
  }
}
