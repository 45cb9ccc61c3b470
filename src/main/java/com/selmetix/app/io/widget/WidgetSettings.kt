package com.selmetix.app.io.widget

import org.json.JSONObject

data class WidgetSettings(
    val favoriteSpotIds: List<String>,
    val unit: String, // always "kts" or "kmh"
    val minKnots: Double,
    val maxKnots: Double,
    val signedIn: Boolean,
    val languageCode: String, // empty when absent
) {
    /** True when this install is signed in AND has favorites. */
    val hasFavorites: Boolean get() = signedIn && favoriteSpotIds.isNotEmpty()

    companion object WidgetSettingsParser {
        /** Optional finite-double: absent, null or non-finite values give null so the default applies. */
        fun JSONObject.optDoubleOrNull(key: String): Double? {
            // isNull covers both an absent key and a JSON null; the NaN fallback turns unparsable
            // values into null too.
            if (isNull(key)) return null
            val value = optDouble(key, Double.NaN)
            return value.takeUnless { it.isNaN() || it.isInfinite() }
        }

        /** Throws JSONException when [json] is not a JSON object; missing fields fall back to defaults. */
        fun parse(json: String): WidgetSettings {
            val root = JSONObject(json)
            val rawIds = root.optJSONArray("favoriteSpotIds")
            val ids =
                rawIds
                    ?.let { arr ->
                        (0 until arr.length())
                            .mapNotNull {
                                // Null and blank ids are dropped and the rest trimmed; distinct
                                // keeps first occurrences, e.g. [" a", "a", null, ""] gives ["a"].
                                if (arr.isNull(it)) null
                                else arr.optString(it).trim().ifEmpty { null }
                            }.distinct()
                    } ?: emptyList()
            // Defaults are 12 and 30 knots; a JSON null languageCode would otherwise come back
            // from optString as "null".
            return WidgetSettings(
                favoriteSpotIds = ids,
                unit = if (root.optString("unit") == "kmh") "kmh" else "kts",
                minKnots = root.optDoubleOrNull("minKnots") ?: 12.0,
                maxKnots = root.optDoubleOrNull("maxKnots") ?: 30.0,
                signedIn = root.optBoolean("signedIn", false),
                languageCode = if (root.isNull("languageCode")) ""
                    else root.optString("languageCode", ""),
            )
        }
    }
}
