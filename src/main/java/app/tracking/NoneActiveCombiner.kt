/*
 * True only when the first two inputs are false and the third is true.
 */
package app.tracking

import io.reactivex.functions.Function3

class NoneActiveCombiner : Function3<Boolean, Boolean, Boolean, Boolean> {
    override fun apply(t1: Boolean, t2: Boolean, t3: Boolean) = !t1 && !t2 && t3
}
