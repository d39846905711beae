/*
 * Bundles three long values into a Triple, keeping their argument order.
 */
package app.tracking

import io.reactivex.functions.Function3

class CombineShareContent : Function3<Long, Long, Long, Triple<Long, Long, Long>> {
    override fun apply(t1: Long, t2: Long, t3: Long): Triple<Long, Long, Long> {
        return Triple(t1, t2, t3)
    }
}
