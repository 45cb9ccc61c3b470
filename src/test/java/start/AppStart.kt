package start

import android.app.Notification
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.ViewGroup
import app.routing.R
import com.selmetix.app.io.MainActivity
import com.selmetix.app.io.widget.FavoritesWidgetProvider
import com.selmetix.app.io.widget.texts
import com.selmetix.app.io.widget.widgetTexts
import io.flutter.plugin.platform.PlatformView
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import widgetspots.WidgetSpotsServer
import java.io.File

/**
 * The app's start (see README): launches MainActivity under Robolectric with the extras in
 * -Dextras ("key=value;key=value"), then plays the Dart side from the lines of the file in -Dcalls:
 * "<channel> <method> [JSON arguments]", "view <view type> <id> [JSON params]" or "close <id>".
 * -Dwidgets=N places N favorites widgets first. The widgetSpots stand-in runs meanwhile.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // Started first so it already answers when anything at launch asks it.
        WidgetSpotsServer.start()
        // A missing -Dwidgets means none; a value that is not a number makes toInt throw.
        val widgets = System.getProperty("widgets")?.toInt() ?: 0
        if (widgets > 0) shadowOf(AppWidgetManager.getInstance(app)).createWidgets(FavoritesWidgetProvider::class.java, R.layout.favorites_widget, widgets)
        val launch = Intent(app, MainActivity::class.java)
        // Only the first '=' splits, so "a=1;b=x=y;c" puts a="1" and b="x=y" as String extras and
        // drops c.
        System.getProperty("extras").orEmpty().split(';').filter { '=' in it }
            .forEach { launch.putExtra(it.substringBefore('='), it.substringAfter('=')) }
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        println("launch: action=${activity.intent.action} data=${activity.intent.data}")

        // The activity's onCreate, run by setup(), sets the engine.
        val engine = activity.flutterEngine!!
        val dart = engine.dartExecutor.binaryMessenger
        val views = HashMap<Int, PlatformView>()
        val lines = System.getProperty("calls")?.let { File(it).readLines() }.orEmpty()
        for (line in lines.map(String::trim).filter(String::isNotEmpty)) {
            // A view line has its type and id before the params, so its JSON is the fourth token,
            // not the third.
            val argsAt = if (line.startsWith("view ")) 3 else 2
            // The split limit leaves the JSON, spaces and all, as the last part: nav go {"a": 1}
            // gives nav, go and {"a": 1}.
            val parts = line.split(Regex("\\s+"), argsAt + 1)
            val args = parts.getOrNull(argsAt)?.let { toArgument(JSONTokener(it).nextValue()) }
            when (parts[0]) {
                "view" -> {
                    val view = engine.platformViewsController.registry.createForDart(parts[1], parts[2].toInt(), args)
                    view?.let { views[parts[2].toInt()] = it }
                    println("view ${parts[1]}: ${view?.getView()?.let(::texts) ?: "no view"}")
                }
                "close" -> {
                    // The id must be one a view line stored with a ViewGroup view, or the cast
                    // throws; its last child is clicked.
                    val layout = views[parts[1].toInt()]?.getView() as ViewGroup
                    layout.getChildAt(layout.childCount - 1).performClick()
                }
                else -> {
                    // Null when the channel has no handler or the handler did not answer before
                    // returning.
                    val reply = dart.callFromDart(parts[0], parts[1], args)
                    println("${parts[0]} ${parts[1]} -> " + when {
                        reply == null -> "no reply"
                        reply.notImplemented -> "not implemented"
                        reply.errorCode != null -> "error ${reply.errorCode}: ${reply.errorMessage}"
                        else -> "success ${reply.value}"
                    })
                }
            }
            // Runs what the step posted, such as task listeners, before the next line.
            ShadowLooper.idleMainLooper()
        }
        dart.sentToDart.forEach { (channel, call) -> println("to Dart: $channel ${call.method} ${call.arguments}") }
        shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.forEach {
            println("notification: ${it.extras.getCharSequence(Notification.EXTRA_TITLE)}: ${it.extras.getCharSequence(Notification.EXTRA_TEXT)}")
        }
        widgetTexts(app).forEach { (id, texts) -> println("widget $id: ${texts.joinToString(" | ")}") }
        WidgetSpotsServer.stop()
    }

    /**
     * Turns parsed JSON into plain Kotlin values: {"a":[1,null]} becomes a map of a to the list
     * [1, null].
     */
    private fun toArgument(value: Any?): Any? = when (value) {
        JSONObject.NULL -> null
        is JSONObject -> value.keys().asSequence().associateWith { toArgument(value.get(it)) }
        is JSONArray -> (0 until value.length()).map { toArgument(value.get(it)) }
        else -> value
    }

}
