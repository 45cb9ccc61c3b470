/*
 * Turns one JSON object string into an immutable snapshot of a live watch: speed, gust, direction,
 * band, trend, per-bar values and a range state. fromJson is the only builder, and it reads every
 * field exactly once. Absent, blank or non-finite inputs fall back to defaults instead of failing,
 * and bands are clamped to 0..4. Shade levels come from BarConverter and timestamps from
 * DateTimeParser. Only a bad JSON string or a missing or blank spotId rejects the payload.
 */
package com.selmetix.app.io.livewatch

import app.forecast.BarConverter
import app.forecast.DateTimeParser
import app.forecast.SpeedUnits
import model.RangeState
import model.Trend
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

data class LiveWatchPayload(
        val spotId: String,
        val spotName: String,
        val station: String,
        val unit: String,
        val speed: Int,
        val gust: Int,
        val directionDeg: Double,
        val band: Int,
        val shade: Int,
        val trend: Trend,
        val bars: List<Double?>,
        val barBands: List<Int?>,
        val barShades: List<Int?>,
        val rangeMin: Double,
        val rangeMax: Double,
        val rangeState: RangeState,
        val rangeSinceMillis: Long?,
        val quiet: Boolean,
        val updatedAtMillis: Long?,
        val endsAtMillis: Long?,
        val ended: Boolean,
        val alert: Boolean,
) {
    /**
     * Exact match only, so any other unit, including the "kts" default, reads as false.
     */
    val isKmh: Boolean
        get() = unit == "kmh"

    companion object {
        // Null, missing and blank values all read as null.
        private fun optNonBlankString(obj: JSONObject, key: String): String? {
            // isNull covers both an absent key and an explicit JSON null, so a null can never come
            // back as text.
            if (obj.isNull(key)) return null
            val value = obj.optString(key, "")
            return if (value.isBlank()) null else value
        }

        // NaN and infinite values read as 0.
        private fun Double.finiteOrZero(): Double = if (isFinite()) this else 0.0

        // Null or unreadable items become null entries; a missing array is empty.
        private fun <T> mapJsonArray(
                array: JSONArray?,
                read: (JSONArray, Int) -> T,
        ): List<T?> {
            if (array == null) return emptyList()
            // Produces exactly one entry per index so the list stays aligned with the array
            // positions; for example, [3.5, null, "x"] read with readDouble gives [3.5, null,
            // null].
            return (0 until array.length()).map { index ->
                if (array.isNull(index)) return@map null
                runCatching { read(array, index) }.getOrNull()
            }
        }

        private fun readDouble(array: JSONArray, index: Int): Double = array.getDouble(index)

        private fun readInt(array: JSONArray, index: Int): Int = array.getInt(index)

        /**
         * Out-of-range bands are pulled to the nearest edge, e.g. 7 becomes 4 and -1 becomes 0.
         */
        private fun readBand(array: JSONArray, index: Int): Int = array.getInt(index).coerceIn(0, 4)

        @Throws(JSONException::class)
        fun fromJson(json: String): LiveWatchPayload {
            // Malformed text throws JSONException here, and a missing spotId throws on the
            // getString call below.
            val obj = JSONObject(json)
            // spotId is required: a missing or blank value rejects the whole payload.
            val spotId =
                    obj.getString("spotId").takeIf { it.isNotBlank() }
                            ?: throw IllegalArgumentException("spotId is blank")

            // A missing or blank unit falls back to kts.
            val unit = optNonBlankString(obj, "unit") ?: "kts"
            // A missing or non-numeric band reads as 0, and any other value is clamped, as in
            // readBand.
            val band = obj.optInt("band", 0).coerceIn(0, 4)

            val bars = mapJsonArray(obj.optJSONArray("bars"), ::readDouble)
            val barBands =
                    mapJsonArray(obj.optJSONArray("barBands"), ::readBand)

            // shade is optional and read unclamped; a non-numeric value counts as absent.
            val incomingShade =
                    if (obj.has("shade") && !obj.isNull("shade")) {
                        // optDouble yields NaN for values that are not numeric, which the next
                        // line treats as absent.
                        val number = obj.optDouble("shade")
                        // toInt truncates, so 2.9 becomes 2.
                        if (number.isNaN()) null else number.toInt()
                    } else {
                        null
                    }
            // Null when speed is missing or non-finite; otherwise the speed is converted from the
            // payload's own unit.
            val knots = obj.optDouble("speed", Double.NaN).takeIf(Double::isFinite)?.let { v -> SpeedUnits.convertToKnots(v, unit) }
            val level = BarConverter.toBarLevel(incomingShade, knots, band)

            val trend =
                when (obj.optString("trend")) {
                    "building" -> Trend.BUILDING
                    "steady" -> Trend.STEADY
                    "dying" -> Trend.DYING
                    else -> Trend.NONE
                }

            // Stays null when the array is absent, rather than empty, so BarConverter can tell the
            // two cases apart.
            val barShadesRaw =
                    obj.optJSONArray("barShades")?.let { mapJsonArray(it, ::readInt) }
            val barShades = BarConverter.convertBars(barShadesRaw, bars, barBands, unit)

            // Anything other than "in" or "above", including a missing key, falls back to BELOW,
            // just as trend falls back to NONE.
            val rangeState =
                when (obj.optString("rangeState")) {
                    "in" -> RangeState.IN
                    "above" -> RangeState.ABOVE
                    else -> RangeState.BELOW
                }

            return LiveWatchPayload(
                    spotId = spotId,
                    spotName = optNonBlankString(obj, "spotName") ?: "",
                    station = optNonBlankString(obj, "station") ?: "",
                    unit = unit,
                    speed = Math.round(obj.optDouble("speed", 0.0).finiteOrZero()).toInt(),
                    gust = Math.round(obj.optDouble("gust", 0.0).finiteOrZero()).toInt(),
                    directionDeg = obj.optDouble("directionDeg", 0.0).finiteOrZero(),
                    band = band,
                    shade = level,
                    trend = trend,
                    bars = bars,
                    barBands = barBands,
                    barShades = barShades,
                    rangeMin = obj.optDouble("rangeMin", 0.0).finiteOrZero(),
                    rangeMax = obj.optDouble("rangeMax", 0.0).finiteOrZero(),
                    rangeState = rangeState,
                    rangeSinceMillis =
                            DateTimeParser.parseIsoToMillis(optNonBlankString(obj, "rangeSince")),
                    quiet = obj.optBoolean("quiet", false),
                    updatedAtMillis =
                            DateTimeParser.parseIsoToMillis(optNonBlankString(obj, "updatedAt")),
                    endsAtMillis =
                            DateTimeParser.parseIsoToMillis(optNonBlankString(obj, "endsAt")),
                    ended = obj.optBoolean("ended", false),
                    alert = obj.optBoolean("alert", false),
            )
        }
    }
}
