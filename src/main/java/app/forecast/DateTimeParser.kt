/*
 * Turns an ISO-8601 date-time into UTC epoch milliseconds. It matches a regex, sets the fields on
 * a UTC Calendar, adds the milliseconds and subtracts the zone offset. Null, or text that does not
 * match, gives null. Seconds, fraction and zone are optional, and a missing zone counts as UTC.
 */
package app.forecast

import java.util.Calendar
import java.util.TimeZone

/**
 * Parses ISO-8601 date/time strings into epoch milliseconds.
 */
internal object DateTimeParser {
    /**
     * The offset may be Z, ±hh, ±hhmm or ±hh:mm.
     */
    private val ISO_PATTERN = Regex("""^(\d{4})-(\d{2})-(\d{2})T(\d{2}):(\d{2})(?::(\d{2})(?:\.(\d{1,9}))?)?(Z|[+-]\d{2}(?::?\d{2})?)?$""")

    fun parseIsoToMillis(s: String?): Long? {
        if (s == null) return null
        val m = ISO_PATTERN.find(s.trim()) ?: return null
        val (y, mo, d, h, mi, sec, frac, tz) = m.destructured

        val cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        // Without clear(), the current time's milliseconds would stay in the result.
        cal.clear()
        // Calendar is lenient by default, so a field out of range, such as month 13, rolls over
        // instead of failing.
        cal.set(y.toInt(), mo.toInt() - 1, d.toInt(), h.toInt(), mi.toInt(), sec.toIntOrNull() ?: 0)
        // Fraction is scaled to milliseconds: .5 becomes 500 and .123456 becomes 123.
        val millis = (frac.takeIf { it.isNotEmpty() }?.padEnd(3, '0')?.take(3)?.toInt()) ?: 0

        val offsetMinutes = if (tz.isEmpty() || tz == "Z") {
            0
        } else {
            val sign = if (tz.startsWith("-")) -1 else 1
            val core = tz.substring(1).replace(":", "")
            val hh = core.take(2).toInt()
            val mm = core.drop(2).toIntOrNull() ?: 0
            sign * (hh * 60 + mm)
        }

        // E.g. 10:00+02:00 gives an offset of 120 minutes, so the result is 08:00 UTC.
        return cal.timeInMillis + millis - offsetMinutes * 60_000L
    }
}
