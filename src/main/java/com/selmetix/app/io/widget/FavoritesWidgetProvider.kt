package com.selmetix.app.io.widget

import android.appwidget.AppWidgetProvider
import android.content.Context

class FavoritesWidgetProvider : AppWidgetProvider() {
    companion object {
        fun getWidgetIds(context: Context): IntArray = TODO()

        fun refreshAll(context: Context): Unit = TODO()
    }
}
