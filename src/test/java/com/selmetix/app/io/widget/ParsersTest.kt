/*
 * Checks, on fixed JSON, what WidgetBrief.parse and WidgetSettings.parse are expected to return.
 */
package com.selmetix.app.io.widget

import org.junit.Assert.assertEquals
import org.junit.Test

class ParsersTest {
    @Test
    fun briefTakesLevelFromShadeSpeedOrBandAndSkipsBadSpots() {
        val brief = WidgetBrief.parse("""{"generatedAt":"2024-01-01T00:00:00Z","spots":[
            {"id":"a","shade":9,"speed":3},{"id":"b","unit":"kmh","speed":40},
            {"id":"c","band":2},{"name":"no id"},5]}""")
        // The object without an id and the bare 5 are expected to be dropped.
        assertEquals(listOf("a" to 7, "b" to 5, "c" to 4), brief.spots.map { it.id to it.shade })
        assertEquals(1704067200000L, brief.generatedAtMillis)
    }

    @Test
    fun settingsCleanIdsAndFallBackToDefaults() {
        val s = WidgetSettings.parse("""{"favoriteSpotIds":[" a","a",null,"","b"],"unit":"mph","languageCode":null}""")
        // Expected: ids trimmed, deduplicated, null and empty dropped; mph becomes kts and a null
        // language an empty string.
        assertEquals(WidgetSettings(listOf("a", "b"), "kts", 12.0, 30.0, false, ""), s)
    }
}
