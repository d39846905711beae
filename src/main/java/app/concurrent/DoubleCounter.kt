package app.concurrent

import java.util.concurrent.atomic.AtomicLong

/**
 * A double that several threads add to (the trip's distance): kept as the bits of a double in an
 * AtomicLong.
 */
class DoubleCounter(initial: Double = 0.0) {

    private val bits = AtomicLong(java.lang.Double.doubleToLongBits(initial))

    fun get(): Double = java.lang.Double.longBitsToDouble(bits.get())

    fun set(value: Double) = bits.set(java.lang.Double.doubleToLongBits(value))

    fun addAndGet(delta: Double): Double {
        while (true) {
            val current = bits.get()
            val next = java.lang.Double.longBitsToDouble(current) + delta
            if (bits.compareAndSet(current, java.lang.Double.doubleToLongBits(next))) return next
        }
    }
}
