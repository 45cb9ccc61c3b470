package app.forecast

/**
 * Maps wind speeds and band values to bar levels.
 */
object BarConverter {
    // Speed thresholds in knots; a speed's level is the number of thresholds it reaches.
    val BAR_THRESHOLDS: List<Double> = listOf(5.0, 9.0, 13.0, 16.0, 20.0, 25.0, 30.0)

    // Bar level for each band index.
    private val BAND_LEVELS: IntArray = intArrayOf(0, 1, 4, 6, 7)

    // Clamps a bar level to 0..7.
    fun clampLevel(level: Int): Int =
        level.coerceIn(0, BAR_THRESHOLDS.size)

    /**
     * Out-of-range indexes map to the first or last band level, 0 or 7.
     */
    fun bandLevel(index: Int): Int = BAND_LEVELS[index.coerceIn(0, BAND_LEVELS.size - 1)]

    /**
     * For example, 14 kt reaches 5, 9 and 13, giving 3; below 5 gives 0, and 30 or more gives 7.
     */
    fun thresholdIndex(kt: Double): Int = BAR_THRESHOLDS.count { kt >= it }

    // Uses the given level if any, else the speed, else the band index.
    fun toBarLevel(shade: Int?, knots: Double?, band: Int): Int {
        return when {
            shade != null -> clampLevel(shade)

            knots != null -> thresholdIndex(knots)

            else -> bandLevel(band)
        }
    }

    fun convertBars(parsedBars: List<Int?>?, bars: List<Double?>, barBands: List<Int?>, unit: String): List<Int?> {
        // Given levels are only clamped; otherwise each speed is converted to knots, falling back to its band.
        if (parsedBars != null) {
            // Null entries stay null.
            return parsedBars.map { it?.let(::clampLevel) }
        }
        // The result is as long as the longer list; an index with neither a speed nor a band gives
        // null.
        return (0 until maxOf(bars.size, barBands.size)).map { index ->
            val bar = bars.getOrNull(index)
            if (bar != null) {
                thresholdIndex(SpeedUnits.convertToKnots(bar, unit))
            } else {
                barBands.getOrNull(index)?.let(::bandLevel)
            }
        }
    }
}
