/*
 * Checks parsing of live watch payload JSON.
 */
package com.selmetix.app.io.livewatch

import org.json.JSONException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class LiveWatchPayloadTest {
    @Test
    fun barsBandsAndShades() {
        val p = LiveWatchPayload.fromJson("""{"spotId":"s","unit":"kmh","bars":[40,null,"x"],"barBands":[7,2,-1]}""")
        // Non-numbers in bars become null; bands 7 and -1 become 4 and 0. Without explicit shades,
        // bands 4, 2, 0 give shades 5, 4, 0, while a given shade of 9 becomes 7 and null stays.
        assertEquals(listOf(40.0, null, null), p.bars)
        assertEquals(listOf(4, 2, 0), p.barBands)
        assertEquals(listOf(5, 4, 0), p.barShades)
        assertEquals(listOf(7, null), LiveWatchPayload.fromJson("""{"spotId":"s","barShades":[9,null]}""").barShades)
    }

    @Test
    fun missingSpotIdIsRejected() {
        assertThrows(JSONException::class.java) { LiveWatchPayload.fromJson("""{"speed":3}""") }
    }
}
