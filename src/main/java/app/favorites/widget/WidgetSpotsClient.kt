/*
 * Turns widget settings and a time zone into a query URL and returns the raw response text, read
 * whole as UTF-8. buildUrl is a pure string step, and fetch adds the connection, timeouts and
 * status check.
 */
package app.favorites.widget

import com.selmetix.app.io.widget.WidgetSettings
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

// Fetches the raw widget spots JSON from the `widgetSpots` endpoint:
//   GET ?ids=<csv>&unit=<kts|kmh>&min=<n>&max=<n>&tz=<id>&order=rider
// At most 12 spot ids are sent; any non-200 response is an IOException.
internal class WidgetSpotsClient(private val timeoutMillis: Int = 15_000) {

    fun fetch(settings: WidgetSettings, timeZoneId: String): String {
        val conn = URL(buildUrl(settings, timeZoneId)).openConnection() as HttpURLConnection
        // The finally block disconnects on every path, including the thrown status error and read
        // failures.
        try {
            conn.requestMethod = "GET"
            conn.connectTimeout = timeoutMillis
            conn.readTimeout = timeoutMillis
            conn.setRequestProperty("Accept", "application/json")
            val code = conn.responseCode
            if (code != HttpURLConnection.HTTP_OK) throw IOException("widgetSpots HTTP $code")
            return conn.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
        } finally {
            conn.disconnect()
        }
    }

    companion object {
        fun buildUrl(settings: WidgetSettings, timeZoneId: String): String {
            // Any unit other than exactly kmh is sent as kts, so the query never carries any other
            // unit value.
            val unit = if (settings.unit == "kmh") "kmh" else "kts"
            // Each id is encoded on its own and then joined with raw commas, so the commas stay
            // separators.
            val ids = settings.favoriteSpotIds.take(12).joinToString(",") { urlEncode(it) }
            return "https://functions.example/widgetSpots" +
                "?ids=$ids&unit=$unit&min=${formatNumber(settings.minKnots)}" +
                "&max=${formatNumber(settings.maxKnots)}&tz=${urlEncode(timeZoneId)}&order=rider"
        }

        private fun urlEncode(value: String): String = URLEncoder.encode(value, "UTF-8")

        // Whole numbers are written without a decimal part.
        private fun formatNumber(n: Double): String =
            if (n == Math.rint(n)) n.toLong().toString() else n.toString()
    }
}
