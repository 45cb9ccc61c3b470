/*
 * Coil mapper that turns a Uri into a File. The Uri must have no scheme or the file scheme and an
 * absolute path. j_2.p must also be false and j_2.h non-null. Any other Uri maps to null.
 */
package app.fetch.uri

import V3.j_2
import android.content.ContentResolver
import android.net.Uri
import coil.map.Mapper
import coil.request.Options
import java.io.File

class FileUriMapper : Mapper<Uri, File> {

    override fun map(data: Uri, options: Options): File? {
        return toFile(data, options)
    }

    fun isFileUri(uri: Uri): Boolean {
        if (j_2.p(uri)) {
            return false
        }

        val scheme = uri.scheme
        // A null scheme passes, so a bare path such as /data/a.png is accepted.
        if (scheme != null && scheme != ContentResolver.SCHEME_FILE) {
            return false
        }

        val path = uri.path.orEmpty()
        return path.startsWith('/') && j_2.h(uri) != null
    }

    fun toFile(uri: Uri, options: Options): File? {
        if (!isFileUri(uri)) {
            return null
        }

        return if (uri.scheme == ContentResolver.SCHEME_FILE) {
            uri.path?.let(::File)
        } else {
            // With no scheme the whole URI string is the path, e.g. /data/a.png becomes
            // File("/data/a.png").
            File(uri.toString())
        }
    }
}
