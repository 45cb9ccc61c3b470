// Stand-in for the image loader's URI helpers (shortened name; coil keeps its own internal).
package V3

import android.net.Uri

object j_2 {
    /** Whether the URI is an Android asset URI, file:///android_asset/... */
    fun p(uri: Uri): Boolean = uri.scheme == "file" && h(uri) == "android_asset"

    /** The first path segment. */
    fun h(uri: Uri): String? = uri.pathSegments.firstOrNull()
}
