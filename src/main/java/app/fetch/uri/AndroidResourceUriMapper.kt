package app.fetch.uri

import N3.d_2
import Q3.m_2
import android.content.ContentResolver
import android.net.Uri

class AndroidResourceUriMapper : d_2<Uri, Uri> {

    private fun isAndroidResourceUri(uri: Uri): Boolean {
        if (uri.scheme != ContentResolver.SCHEME_ANDROID_RESOURCE) {
            return false
        }

        val packageName = uri.authority
        // Exactly two path segments are required: the resource type, then the name.
        return !packageName.isNullOrBlank() && uri.pathSegments.size == 2
    }

    override fun a(data: Uri, options: m_2): Uri? {
        return toResourceUri(data, options)
    }

    fun toResourceUri(uri: Uri, options: m_2): Uri? {
        if (!isAndroidResourceUri(uri)) {
            return null
        }

        val packageName = uri.authority.orEmpty()
        // Throws NameNotFoundException if the package is not installed.
        val resources = options.g().packageManager.getResourcesForApplication(packageName)
        val (type, name) = uri.pathSegments
        val path = resources.getIdentifier(name, type, packageName)

        // getIdentifier returns 0 when no such resource exists, so this throws rather than
        // returning null.
        if (path == 0) {
            error("Invalid android.resource URI: $uri")
        }

        // Rebuilt in numeric form, e.g. package/2131230720 instead of package/drawable/icon.
        return Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://$packageName/$path")
    }
}
