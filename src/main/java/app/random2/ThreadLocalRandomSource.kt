/*
 * A RandomSource backed by ThreadLocalRandom. nextInt2 returns a value from from (inclusive) to
 * until (exclusive), and throws IllegalArgumentException unless from is less than until.
 */
package app.random2

import app.random.RandomSource
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : RandomSource() {

    override fun nextInt2(from: Int, until: Int): Int = ThreadLocalRandom.current().nextInt(from, until)

    /**
     * Each read returns the calling thread's instance, so each thread should read it again rather
     * than share one.
     */
    override val random: Random
        get() = ThreadLocalRandom.current()
}
