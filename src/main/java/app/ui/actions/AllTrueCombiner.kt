/*
 * Combines six streamed values into one Boolean that is true only when all six are true; each
 * value must be a Boolean.
 */
package app.ui.actions

import io.reactivex.functions.Function6

class AllTrueCombiner : Function6<Any, Any, Any, Any, Any, Any, Any> {
    override fun apply(t1: Any, t2: Any, t3: Any, t4: Any, t5: Any, t6: Any): Any =
        (t1 as Boolean) && t2 as Boolean && t3 as Boolean && t4 as Boolean && t5 as Boolean && t6 as Boolean
}
