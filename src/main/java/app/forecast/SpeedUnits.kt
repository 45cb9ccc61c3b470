/*
 * Converts a speed to knots: "kmh" values are divided by 1.852, and any other unit passes through
 * unchanged.
 */
package app.forecast

object SpeedUnits {
    fun convertToKnots(bar: Double, unit: String): Double =
        if (unit == "kmh") bar / 1.852 else bar
}
