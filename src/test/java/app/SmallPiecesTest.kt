/*
 * Robolectric tests for the analytics forwarder, a thread-local random source and a cast helper.
 */
package app

import android.os.Bundle
import app.analytics.AnalyticsEventForwarder
import app.cast.cast
import app.random.ThreadLocalRandomSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SmallPiecesTest {
    @Test
    fun forwarderSendsEventsToSinkAsClx() {
        val seen = ArrayList<List<Any?>>()
        val params = Bundle()
        // The forwarder must relay to the sink under the origin clx, passing the same Bundle
        // instance.
        AnalyticsEventForwarder { origin, name, p -> seen += listOf(origin, name, p) }.logEvent("open", params)
        assertEquals(listOf(listOf("clx", "open", params)), seen)
    }

    @Test
    fun randomStaysInRange() {
        val r = ThreadLocalRandomSource()
        repeat(200) {
            assertTrue(r.nextInt(3, 7) in 3 until 7)
            assertTrue(r.nextLong(-5L, 5L) in -5L until 5L)
            assertTrue(r.nextBits(4) in 0..15)
        }
        // Zero bits must give 0, and a range with equal bounds must throw.
        assertEquals(0, r.nextBits(0))
        assertThrows(IllegalArgumentException::class.java) { r.nextLong(5L, 5L) }
    }

    @Test
    fun castPassesInstancesOnly() {
        assertEquals("a", String::class.cast("a"))
        assertThrows(ClassCastException::class.java) { String::class.cast(1) }
        // Null is refused like a wrong type, not passed through.
        assertThrows(ClassCastException::class.java) { String::class.cast(null) }
    }
}
