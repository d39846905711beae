/*
 * Gives each thread its own Random, created the first time that thread reads random.
 */
package app.random

import java.util.Random

class RandomHolder : RandomSource() {
    class RandomThreadLocal : ThreadLocal<Random> () {
        override fun initialValue (): Random { return Random() }
    }

    val randomLocal = RandomThreadLocal()

    override val random: Random
        get() { return randomLocal.get() }
}
