/*
 * Checks the Coil URI mappers for absolute file paths and for named Android resources.
 */
package app.fetch.uri

import android.net.Uri
import app.routing.R
import coil.request.Options
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UriMappersTest {
    private val options = Options(RuntimeEnvironment.getApplication())

    @Test
    fun fileMapperTakesAbsoluteFilePathsOnly() {
        val mapper = FileUriMapper()
        // Both the file scheme and a bare absolute path map to the same File.
        for (s in listOf("file:///sdcard/a.png", "/sdcard/a.png"))
            assertEquals(File("/sdcard/a.png"), mapper.map(Uri.parse(s), options))
        // Other schemes, relative paths and the asset folder under file are all refused with null.
        for (s in listOf("content://media/a.png", "sdcard/a.png", "file:///android_asset/x.png"))
            assertNull(mapper.map(Uri.parse(s), options))
    }

    @Test
    fun resourceMapperReplacesNameWithId() {
        val mapper = AndroidResourceUriMapper()
        val base = "android.resource://com.selmetix.app.io/"
        // The type and name path is replaced by the numeric resource id; an unknown name throws
        // instead of returning null.
        assertEquals(Uri.parse(base + R.color.forecast_base), mapper.map(Uri.parse(base + "color/forecast_base"), options))
        assertThrows(IllegalStateException::class.java) { mapper.map(Uri.parse(base + "color/no_such"), options) }
    }
}
