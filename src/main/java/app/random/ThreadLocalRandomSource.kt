/*
 * Serves each random draw from the calling thread's own ThreadLocalRandom instance.
 */
package app.random

import app.randombase.DelegatingRandom
import java.util.concurrent.ThreadLocalRandom

/**
 * `ThreadLocalRandom`-backed random source.
 */
class ThreadLocalRandomSource : DelegatingRandom() {
    /**
     * The value is below until, which is exclusive; from must be less than until.
     */
    override fun nextLong(from: Long, until: Long): Long =
        ThreadLocalRandom.current().nextLong(from, until)

    /**
     * Fetched on every access and never cached, so threads never share a generator.
     */
    override val impl: java.util.Random
        get() = ThreadLocalRandom.current()
}
