/*
 * Holds colors read from resources under a forced light or dark night mode, whatever the device
 * setting is. create copies the current configuration and replaces only the night bits of uiMode.
 * It then reads every color through a context built from that copy. shadeAt clamps its index, so
 * values out of range fall back to the first or last shade.
 */
package app.forecast

import android.content.Context
import android.content.res.Configuration
import app.routing.R

/**
 * Resolved color values for forecast data drawing.
 */
class ColorScheme(
    val baseColor: Int,
    val textColor: Int,
    private val shades: IntArray,
    val highlightColor: Int,
    val outlineColor: Int,
    val dividerColor: Int,
) {
    /**
     * With eight shades, -3 gives shade 0 and 10 gives shade 7.
     */
    fun shadeAt(index: Int): Int = shades[index.coerceIn(0, shades.size - 1)]

    companion object {
        /**
         * Order sets the shade indices: forecast_shade_1 is index 0.
         */
        private val SHADE_RESOURCE_IDS = intArrayOf(
            R.color.forecast_shade_1,
            R.color.forecast_shade_2,
            R.color.forecast_shade_3,
            R.color.forecast_shade_4,
            R.color.forecast_shade_5,
            R.color.forecast_shade_6,
            R.color.forecast_shade_7,
            R.color.forecast_shade_8,
        )

        fun create(context: Context, dark: Boolean): ColorScheme {
            // Works on a copy, so the context's own configuration is left unchanged.
            val configuration = Configuration(context.resources.configuration).apply {
                // Clearing UI_MODE_NIGHT_MASK first keeps the other uiMode bits, such as the type
                // bits, while setting night yes or no.
                uiMode = (uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or
                    (if (dark) Configuration.UI_MODE_NIGHT_YES else Configuration.UI_MODE_NIGHT_NO)
            }
            // Colors resolved here pick night-qualified resources when dark is true.
            val themedContext = context.createConfigurationContext(configuration)

            return ColorScheme(
                baseColor = themedContext.getColor(R.color.forecast_base),
                textColor = themedContext.getColor(R.color.forecast_text),
                shades = SHADE_RESOURCE_IDS.map(themedContext::getColor).toIntArray(),
                highlightColor = themedContext.getColor(R.color.forecast_highlight),
                outlineColor = themedContext.getColor(R.color.forecast_outline),
                dividerColor = themedContext.getColor(R.color.forecast_divider),
            )
        }
    }
}
