package app.routing

import java.net.URLEncoder

/**
 * Translates a push payload `type` (plus a few of its fields) into a
 * `brizze://` URL.
 *
 * Returns `null` for a `null` or unknown type, or when a required field is
 * missing or blank.
 */
internal object DeepLinkResolver {
    fun resolve(type: String?, extra: (String) -> String?): String? = when (type) {
        null -> null
        in DIGEST_TYPES -> "brizze://today-wind"
        "lost_found_post" -> extraOrNull(extra, "postId")?.let { lostFoundUrl("post", it) }
        "lost_found_spot" -> extraOrNull(extra, "spotId")?.let { lostFoundUrl("spot", it) }
        "lost_found_chat" -> extraOrNull(extra, "chatId")?.let { id ->
            "${lostFoundUrl("chat", id)}?postId=${encodeQuery(extraOrNull(extra, "postId") ?: id)}"
        }
        "report_likes", "spot_captain" ->
            extraOrNull(extra, "spotId")?.let { "brizze://spot/${encodeQuery(it)}" }
        else -> null
    }

    /**
     * These types need no payload fields.
     */
    private val DIGEST_TYPES = setOf("morning_digest", "live_wind_alert")

    /** Trimmed value of [key], or `null` when it is missing or blank. */
    private fun extraOrNull(extra: (String) -> String?, key: String): String? =
        extra(key)?.trim()?.takeIf { it.isNotEmpty() }

    /**
     * The id goes through encodeQuery, so "/" becomes %2F and stays within one segment.
     */
    fun lostFoundUrl(kind: String, id: String): String =
        "brizze://lost-found/$kind/${encodeQuery(id)}"

    /**
     * URL-encode a value using `%20` for spaces, not `+`.
     *
     * `java.net.URLEncoder.encode` is HTML-form-specific and emits spaces
     * as `+`.
     */
    fun encodeQuery(value: String): String =
        URLEncoder.encode(value, "UTF-8").replace("+", "%20")
}
