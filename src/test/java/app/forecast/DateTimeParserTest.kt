/*
 * Checks ISO date-time parsing to epoch millis across several offset forms.
 */
package app.forecast

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class DateTimeParserTest {
    @Test
    fun offsetsAreTakenOff() {
        val utc = 1704067200000L
        // All four name the same instant, e.g. 19:30 at -04:30 is 00:00Z the next day.
        for (s in listOf("2024-01-01T02:00+02:00", "2023-12-31T19:30:00-0430", "2024-01-01T01:00:00.000+01", "2024-01-01T00:00Z"))
            assertEquals(s, utc, DateTimeParser.parseIsoToMillis(s))
        // With no offset the time is read as UTC, and .5 adds 500 ms.
        assertEquals(utc + 500, DateTimeParser.parseIsoToMillis("2024-01-01T00:00:00.5"))
        assertNull(DateTimeParser.parseIsoToMillis("2024-01-01"))
    }
}
