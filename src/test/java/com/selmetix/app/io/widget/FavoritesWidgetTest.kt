/*
 * Runs the favorites widget against the test spots server. Settings sent over the widgets channel
 * are stored, sent to the watch and fetched, and placed widgets show rows or a status message.
 * Also checks when the fetch work runs and is scheduled, and how the fetch URL is built.
 */
package com.selmetix.app.io.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.work.WorkManager
import app.favorites.widget.WidgetSpotsClient
import app.routing.DeepLinkBuilder
import app.routing.R
import com.google.android.gms.wearable.Wearable
import com.selmetix.app.io.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import widgetspots.WidgetSpotsServer

/** What each placed widget shows: its visible TextView texts in order, by widget id. */
fun widgetTexts(context: Context): Map<Int, List<String>> {
    val shadow = shadowOf(AppWidgetManager.getInstance(context))
    return FavoritesWidgetProvider.getWidgetIds(context).associateWith { texts(shadow.getViewFor(it)) }
}

/**
 * Collects TextView texts depth first in child order, skipping hidden views with their children,
 * so a hidden status message leaves no text.
 */
fun texts(v: View): List<String> = when {
    v.visibility != View.VISIBLE -> emptyList()
    v is TextView -> listOf(v.text.toString())
    v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else -> emptyList()
}

@RunWith(RobolectricTestRunner::class)
class FavoritesWidgetTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Worker runs recorded by WorkManager for the fetch worker; 0 before any.
     */
    private val runs get() = WorkManager.getInstance(app).runs[FavoritesWidgetWorker::class.java] ?: 0

    @Before
    fun start() = WidgetSpotsServer.start()

    @After
    fun stop() = WidgetSpotsServer.stop()

    /**
     * Places one widget of this provider and returns its id.
     */
    private fun place() = shadowOf(AppWidgetManager.getInstance(app)).createWidgets(FavoritesWidgetProvider::class.java, R.layout.favorites_widget, 1)[0]

    /**
     * Each call launches MainActivity afresh and calls its widgets channel, with update as the
     * default method.
     */
    private fun update(args: Any?, method: String = "update") =
        Robolectric.buildActivity(MainActivity::class.java).setup().get().flutterEngine!!
            .dartExecutor.binaryMessenger.callFromDart("brizze/widgets", method, args)!!

    @Test
    fun updateStoresSendsFetchesAndDraws() {
        val id = place()
        val json = """{"favoriteSpotIds":["leucate","nowhere","tarifa"],"unit":"kmh","signedIn":true}"""
        // A map carrying settingsJson is accepted, as is the bare JSON string used later.
        assertEquals(null, update(mapOf("settingsJson" to json)).errorCode)
        assertEquals(json, WidgetStore(app).getSettingsJson())
        assertEquals(json, Wearable.watchItems["/brizze/widget-settings"]!!.data["settings"])
        val shown = widgetTexts(app).getValue(id)
        // Each row shows name, speed and window, so keeping the indexes where i % 3 is below 2
        // leaves names and speeds; only two of the three ids get rows.
        assertEquals(listOf("Leucate", "13 (19) km/h", "Tarifa", "30 (41) km/h"), shown.filterIndexed { i, _ -> i % 3 < 2 })
        assertTrue(shown[2].startsWith("From ") && shown[5].startsWith("Now until "))
        val rows = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id).findViewById<ViewGroup>(R.id.widget_rows)!!
        // Clicking the second row must open Tarifa's spot link in MainActivity.
        rows.getChildAt(1).performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(DeepLinkBuilder.spotUri("tarifa", "widget"), opened.data)
        assertEquals(MainActivity::class.java.name, opened.component!!.className)

        val fetches = runs
        assertEquals(null, update(json).errorCode)
        // Unchanged settings must not start another fetch.
        assertEquals(fetches, runs)
        assertEquals("widgets_update_failed", update("{oops").errorCode)
        assertTrue(update(json, "refresh").notImplemented)
    }

    @Test
    fun messagesForSignedOutNoFavoritesAndFailure() {
        val id = place()
        // Signed out takes precedence over having favorites, and only the message is visible.
        update("""{"favoriteSpotIds":["sylt"],"signedIn":false}""")
        assertEquals(listOf(app.getString(R.string.widget_signed_out)), widgetTexts(app)[id])
        update("""{"favoriteSpotIds":[],"signedIn":true}""")
        assertEquals(listOf(app.getString(R.string.widget_no_favorites)), widgetTexts(app)[id])

        // With the server down the failure message shows and the flag is set; once it is back, a
        // fresh update draws the row again.
        WidgetSpotsServer.stop()
        val json = """{"favoriteSpotIds":["sylt"],"signedIn":true}"""
        update(json)
        assertEquals(listOf(app.getString(R.string.widget_failed)), widgetTexts(app)[id])
        assertTrue(WidgetStore(app).wasLastFetchFailed)

        WidgetSpotsServer.start()
        update(json)
        assertEquals(listOf("Sylt", "4 (7) kts", "No window"), widgetTexts(app)[id])
    }

    @Test
    fun workFollowsPlacedWidgets() {
        val json = """{"favoriteSpotIds":["sylt"],"signedIn":true}"""
        // With no widget placed, the settings are stored but nothing is fetched or scheduled.
        update(json)
        assertEquals(json, WidgetStore(app).getSettingsJson())
        assertEquals(0, runs)
        assertTrue(WorkManager.getInstance(app).scheduled.isEmpty())

        // Placing the widget must schedule one periodic job and show the spot.
        val id = place()
        assertEquals(listOf("Sylt", "4 (7) kts", "No window"), widgetTexts(app)[id])
        assertEquals(1, WorkManager.getInstance(app).scheduled.size)
        val provider = shadowOf(AppWidgetManager.getInstance(app)).getAppWidgetProviderFor(id)
        provider.onReceive(app, Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))
        // Deleting the only widget and disabling the provider must cancel the scheduled work.
        provider.onReceive(app, Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED))
        assertTrue(WorkManager.getInstance(app).scheduled.isEmpty())
    }

    @Test
    fun buildUrlRules() {
        // Thirteen ids with a comma in the first; the URL must keep only the first twelve and
        // encode that comma. Whole numbers drop .0, and the time zone is encoded.
        val ids = (1..13).map { "s$it" }.toMutableList().apply { this[0] = "a,b" }
        val url = WidgetSpotsClient.buildUrl(WidgetSettings(ids, "kmh", 12.0, 25.5, true, ""), "America/New_York")
        assertEquals(
            "https://functions.example/widgetSpots?ids=a%2Cb," + (2..12).joinToString(",") { "s$it" } +
                "&unit=kmh&min=12&max=25.5&tz=America%2FNew_York&order=rider",
            url,
        )
        // A mph setting is sent as kts.
        assertTrue(WidgetSpotsClient.buildUrl(WidgetSettings(ids, "mph", 12.0, 30.0, true, ""), "UTC").contains("&unit=kts&"))
    }
}
