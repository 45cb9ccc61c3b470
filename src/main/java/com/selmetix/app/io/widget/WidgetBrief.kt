package com.selmetix.app.io.widget

import app.favorites.widget.WidgetSpot
import app.favorites.widget.WidgetState
import app.favorites.widget.WidgetWindow
import app.forecast.BarConverter
import app.forecast.DateTimeParser
import app.forecast.SpeedUnits
import org.json.JSONObject

/**
 * The favorite spots as the Android favorites widget displays them. Each spot
 * carries the pure wind fields (display unit, NOT mph) plus the derived bar
 * level, freshness stamp, and the soonest-window classification.
 *
 * The widget renders the level through the shared BarConverter.
 *
 * Parsing is lenient (optInt/optString accessors): a malformed spot is
 * skipped so one bad entry can never blank the whole widget.
 */
data class WidgetBrief(
    val generatedAtMillis: Long?,
    val spots: List<WidgetSpot>,
) {
    /**
     * Parsing helpers shared by the brief and spot parsers.
     */
    companion object WidgetBriefParser {
        /** Non-finite numbers fall back to zero. */
        fun finiteOrZero(value: Double): Double =
            if (value.isNaN() || value.isInfinite()) 0.0 else value

        /** The finite number at [key], or null when it is absent, null or not finite. */
        fun JSONObject.optFiniteDouble(key: String): Double? {
            if (!has(key) || isNull(key)) return null
            val value = optDouble(key)
            return value.takeIf { !it.isNaN() && !it.isInfinite() }
        }

        /**
         * Truncates toward zero and saturates at the Int bounds, e.g. 2.9 gives 2 and -2.9 gives
         * -2.
         */
        fun JSONObject.optFiniteInt(key: String): Int? =
            optFiniteDouble(key)?.toInt()

        /** The string at [key], or null when it is absent, null or blank. */
        fun JSONObject.optNonBlankString(key: String): String? {
            // isNull is also true for an absent key; without it optString would return the text
            // "null" for a JSON null.
            if (isNull(key)) return null
            val value = optString(key, "")
            return if (value.isBlank()) null else value
        }

        /**
         * Parses the brief body. Throws JSONException when the top level is
         * not an object or is missing `spots`.
         */
        fun parse(json: String): WidgetBrief {
            val root = JSONObject(json)
            val entries = root.getJSONArray("spots")
            val spots = ArrayList<WidgetSpot>()
            for (i in 0 until entries.length()) {
                // Entries that are not objects are skipped.
                val obj = entries.optJSONObject(i) ?: continue
                // Skips a spot whose parsing throws or returns null, so the rest still display.
                val spot = runCatching { parseSpot(obj) }.getOrNull() ?: continue
                spots.add(spot)
            }
            return WidgetBrief(
                generatedAtMillis = DateTimeParser.parseIsoToMillis(root.optNonBlankString("generatedAt")),
                spots = spots,
            )
        }

        /**
         * Returns null when the id is missing or blank.
         */
        fun parseSpot(o: JSONObject): WidgetSpot? {
            val id = o.optNonBlankString("id") ?: return null
            val window = o.optJSONObject("window")
            // Any unit other than "kmh", including a missing one, is read as knots.
            val unit = if (o.optString("unit") == "kmh") "kmh" else "kts"
            // Out-of-range bands are clamped, e.g. 7 gives 4 and -1 gives 0.
            val band = o.optInt("band", 0).coerceIn(0, 4)
            // Speed and gust round half up and fall back to 0 (12.5 gives 13); lull stays null
            // when absent or non-finite.
            return WidgetSpot(
                id = id,
                // Falls back to the id when the name is missing or blank.
                name = o.optNonBlankString("name") ?: id,
                live = o.optBoolean("live", false),
                quiet = o.optBoolean("quiet", false),
                speed = Math.round(finiteOrZero(o.optDouble("speed", 0.0))).toInt(),
                gust = Math.round(finiteOrZero(o.optDouble("gust", 0.0))).toInt(),
                lull = o.optFiniteDouble("lull")?.let { Math.round(it).toInt() },
                unit = unit,
                directionDeg = finiteOrZero(o.optDouble("directionDeg", 0.0)),
                band = band,
                shade = BarConverter.toBarLevel(
                    shade = o.optFiniteInt("shade"),
                    knots = o.optFiniteDouble("speed")?.let {
                        // Uses the raw speed, so a missing or non-finite speed passes null knots
                        // instead of the displayed 0.
                        SpeedUnits.convertToKnots(it, unit)
                    },
                    band = band,
                ),
                updatedAtMillis = DateTimeParser.parseIsoToMillis(o.optNonBlankString("updatedAt")),
                window = WidgetWindow(
                    state =
                        when (window?.optString("state")) {
                            "now" -> WidgetState.NOW
                            "later" -> WidgetState.LATER
                            else -> WidgetState.NONE
                        },
                    startMillis = DateTimeParser.parseIsoToMillis(window?.optNonBlankString("start")),
                    endMillis = DateTimeParser.parseIsoToMillis(window?.optNonBlankString("end")),
                ),
            )
        }
    }
}
