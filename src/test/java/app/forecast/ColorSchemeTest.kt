/*
 * Checks that the day and night ColorSchemes differ in base, text and shade colors, and that base
 * and text differ within one scheme.
 */
package app.forecast

import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ColorSchemeTest {
    @Test
    fun lightAndDarkSchemesDiffer() {
        val context = RuntimeEnvironment.getApplication()
        val light = ColorScheme.create(context, dark = false)
        val dark = ColorScheme.create(context, dark = true)
        assertNotEquals(light.baseColor, dark.baseColor)
        assertNotEquals(light.textColor, dark.textColor)
        assertNotEquals(light.shadeAt(7), dark.shadeAt(7))
        assertNotEquals(light.baseColor, light.textColor)
    }
}
