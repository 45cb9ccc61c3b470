// Stand-in for the widgetSpots cloud function: HTTPS on 127.0.0.1:443, answers from spots.json (hours from now, 0 = latest).
package widgetspots

import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.io.FileInputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyStore
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import org.json.JSONArray
import org.json.JSONObject

object WidgetSpotsServer {
    private var server: HttpsServer? = null

    fun start() {
        val pass = "changeit".toCharArray()
        val keys = KeyStore.getInstance("PKCS12")
        FileInputStream(System.getProperty("widgetspots.keystore")).use { keys.load(it, pass) }
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, pass) }
        val ssl = SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) }
        server = HttpsServer.create(InetSocketAddress("127.0.0.1", 443), 0).apply {
            httpsConfigurator = HttpsConfigurator(ssl)
            createContext("/widgetSpots") { ex ->
                val body = answer(ex.requestURI.rawQuery.orEmpty()).toByteArray()
                ex.responseHeaders.add("Content-Type", "application/json")
                ex.sendResponseHeaders(200, body.size.toLong())
                ex.responseBody.use { it.write(body) }
            }
            start()
        }
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun answer(query: String): String {
        val q = query.split("&").associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val kmh = q["unit"] == "kmh"
        val min = q.getValue("min").toDouble()
        val max = q.getValue("max").toDouble()
        val now = ZonedDateTime.now(ZoneId.of(q["tz"] ?: "UTC")).truncatedTo(ChronoUnit.MINUTES)
        val data = JSONObject(File("stubs/widgetspots/spots.json").readText())
        val spots = JSONArray()
        // The raw ids are split before decoding, so an encoded comma stays inside its id.
        for (id in query.substringAfter("ids=").substringBefore("&").split(",").map { URLDecoder.decode(it, "UTF-8") }) {
            val s = data.optJSONObject(id) ?: continue
            val speed = s.getJSONArray("speed")
            val hours = s.getJSONArray("hours")
            val inRange = (0 until speed.length()).map { speed.getDouble(it) in min..max }
            val first = inRange.indexOf(true)
            val window = JSONObject().put("state", if (first < 0) "none" else if (first == 0) "now" else "later")
            if (first >= 0) {
                val last = (first until inRange.size).takeWhile { inRange[it] }.last()
                fun at(i: Int) = now.plusHours(hours.getLong(i)).toOffsetDateTime().toString()
                window.put("start", at(first)).put("end", at(last))
            }
            fun conv(v: Double) = Math.round(if (kmh) v * 1.852 else v)
            spots.put(
                JSONObject().put("id", id).put("name", s.getString("name")).put("unit", if (kmh) "kmh" else "kts")
                    .put("speed", conv(speed.getDouble(0))).put("gust", conv(s.getJSONArray("gust").getDouble(0)))
                    .put("directionDeg", s.getInt("dir"))
                    .put("band", listOf(min, (min + max) / 2, max).count { speed.getDouble(0) >= it })
                    .put("window", window),
            )
        }
        return JSONObject().put("generatedAt", now.toOffsetDateTime().toString()).put("spots", spots).toString()
    }
}
