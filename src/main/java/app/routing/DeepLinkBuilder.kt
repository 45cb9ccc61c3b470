package app.routing

import android.net.Uri

/**
 * Builders for `brizze://` URIs, optionally tagged with a `from` query parameter.
 */
object DeepLinkBuilder {
    /** `brizze://today-wind` */
    val todayWindUri: Uri = Uri.parse("brizze://today-wind")

    /** `brizze://spot/{spotId}`, with `?from=…` when [from] is given. */
    fun spotUri(spotId: String, from: String?): Uri {
        // Uri.encode escapes "/" and spaces, so spotId stays one path segment.
        val base = Uri.parse("brizze://spot/${Uri.encode(spotId)}")
        // An empty from is still appended; only null omits the parameter.
        return if (from == null) base else base.buildUpon().appendQueryParameter("from", from).build()
    }

    /** `brizze://open?from=…` — generic fallback. */
    fun openUri(from: String): Uri =
        Uri.parse("brizze://open").buildUpon()
            .appendQueryParameter("from", from)
            .build()
}
