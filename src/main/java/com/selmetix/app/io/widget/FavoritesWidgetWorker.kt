package com.selmetix.app.io.widget

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters

class FavoritesWidgetWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result = TODO()
}
