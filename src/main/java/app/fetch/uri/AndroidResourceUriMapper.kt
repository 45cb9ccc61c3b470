/*
 * Coil mapper that rewrites android.resource URIs of the form package/type/name into
 * package/numeric-id form. It returns null for any other Uri. A package with no resource of that
 * name fails with IllegalStateException.
 */
package app.fetch.uri

import android.content.ContentResolver
import android.content.res.Resources
import android.net.Uri
import coil.map.Mapper
import coil.request.Options

class AndroidResourceUriMapper : Mapper<Uri, Uri> {

    private fun isAndroidResourceUri(uri: Uri): Boolean {
        if (uri.scheme != ContentResolver.SCHEME_ANDROID_RESOURCE) {
            return false
        }

        val packageName = uri.authority
        return !packageName.isNullOrBlank() && uri.pathSegments.size == 2
    }

    override fun map(data: Uri, options: Options): Uri? {
        return toResourceUri(data, options)
    }

    fun toResourceUri(uri: Uri, options: Options): Uri? {
        if (!isAndroidResourceUri(uri)) {
            return null
        }

        val packageName = uri.authority.orEmpty()
        // Throws PackageManager.NameNotFoundException if the package is not installed.
        val resources = options.context.packageManager.getResourcesForApplication(packageName)
        val (type, name) = uri.pathSegments
        val path = resources.getIdentifier(name, type, packageName)

        // getIdentifier returns 0, which is ID_NULL, when nothing matches.
        if (path == Resources.ID_NULL) {
            error("Invalid android.resource URI: $uri")
        }

        return Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://$packageName/$path")
    }
}
