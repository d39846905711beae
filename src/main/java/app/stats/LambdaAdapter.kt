/*
 * Routes each incoming value to the wrapped delegate. apply, test and accept each switch on kind,
 * cast delegate to the function type for that kind and invoke it with the argument. The kind is
 * fixed at construction, so an instance always takes the same branch. A delegate whose real type
 * differs from the cast for its kind fails with ClassCastException on the first call, not when the
 * adapter is built.
 */
package app.stats

import app.auth3.ActionDispatcher
import app.pairs.PairMapper

// Adapts Kotlin functions to the Rx function, predicate and consumer callbacks; kind selects the wrapped function type.
class LambdaAdapter(val kind: Int, val delegate: Function1<*, *>) : W4.l_2<Any, Any?>, W4.m_2<Any>, W4.e<Any?> {

    override fun apply(p0: Any): Any? {
        // The when is an expression, so the invoked delegate's result, null included, is returned
        // unchanged.
        return when (kind) {

            // Kinds 0, 2, 4 to 8, 11, 15, 17 and 22 all cast to VehicleReportFunction; they behave
            // identically here.
            0 -> {
                val fn: VehicleReportFunction = delegate as VehicleReportFunction
                fn.invoke(p0)
            }
            2 -> {
                val fn: VehicleReportFunction = delegate as VehicleReportFunction
                fn.invoke(p0)
            }
            // Kind 3 is the only kind cast to PairMapper.
            3 -> {
                val fn: PairMapper = delegate as PairMapper
                fn.invoke(p0)
            }
            4 -> {
                val fn: VehicleReportFunction = delegate as VehicleReportFunction
                fn.invoke(p0)
            }
            5 -> {
                val fn: VehicleReportFunction = delegate as VehicleReportFunction
                fn.invoke(p0)
            }
            6 -> {
                val fn: VehicleReportFunction = delegate as VehicleReportFunction
                fn.invoke(p0)
            }
            7 -> {
                val fn: VehicleReportFunction = delegate as VehicleReportFunction
                fn.invoke(p0)
            }
            8 -> {
                val fn: VehicleReportFunction = delegate as VehicleReportFunction
                fn.invoke(p0)
            }
            11 -> {
                val fn: VehicleReportFunction = delegate as VehicleReportFunction
                fn.invoke(p0)
            }
            15 -> {
                val fn: VehicleReportFunction = delegate as VehicleReportFunction
                fn.invoke(p0)
            }
            17 -> {
                val fn: VehicleReportFunction = delegate as VehicleReportFunction
                fn.invoke(p0)
            }
            22 -> {
                val fn: VehicleReportFunction = delegate as VehicleReportFunction
                fn.invoke(p0)
            }
            // Kinds 9, 14, 16, 18, 20 and 21 all cast to VehicleActionFunction.
            9 -> {
                val fn: VehicleActionFunction = delegate as VehicleActionFunction
                fn.invoke(p0)
            }
            14 -> {
                val fn: VehicleActionFunction = delegate as VehicleActionFunction
                fn.invoke(p0)
            }
            16 -> {
                val fn: VehicleActionFunction = delegate as VehicleActionFunction
                fn.invoke(p0)
            }
            18 -> {
                val fn: VehicleActionFunction = delegate as VehicleActionFunction
                fn.invoke(p0)
            }
            20 -> {
                val fn: VehicleActionFunction = delegate as VehicleActionFunction
                fn.invoke(p0)
            }
            21 -> {
                val fn: VehicleActionFunction = delegate as VehicleActionFunction
                fn.invoke(p0)
            }
            // Kind 19 is the only kind cast to ActionDispatcher.
            19 -> {
                val fn: ActionDispatcher = delegate as ActionDispatcher
                fn.invoke(p0)
            }
            23 -> {
                val fn: VehicleRxFunction = delegate as VehicleRxFunction
                fn.invoke(p0)
            }
            27 -> {
                val fn: VehicleRxFunction = delegate as VehicleRxFunction
                fn.invoke(p0)
            }
            28 -> {
                val fn: VehicleRxFunction = delegate as VehicleRxFunction
                fn.invoke(p0)
            }
            else -> {
                // Any kind without its own branch, such as 1, 10, 12 or 13, ends here and is
                // treated exactly like 23, 27 and 28.
                val fn: VehicleRxFunction = delegate as VehicleRxFunction
                fn.invoke(p0)
            }
        }
    }

    /**
     * Both branches cast to VehicleReportFunction, so kind does not change the outcome. The
     * delegate must return a non-null Boolean, or the cast throws.
     */
    override fun test(p0: Any): Boolean {
        when (kind) {
            1 -> {
                val fn: VehicleReportFunction = delegate as VehicleReportFunction
                return fn.invoke(p0) as Boolean
            }
            else -> {
                val fn: VehicleReportFunction = delegate as VehicleReportFunction
                return fn.invoke(p0) as Boolean
            }
        }
    }

    /**
     * The delegate's return value is dropped. Kinds 12 and 13 use VehicleActionFunction, 25 uses
     * VehicleReportFunction, and 24 plus every unlisted kind use VehicleRxFunction.
     */
    override fun accept(p0: Any?) {
        when (kind) {
            12 -> {
                val fn: VehicleActionFunction = delegate as VehicleActionFunction
                fn.invoke(p0)
            }
            13 -> {
                val fn: VehicleActionFunction = delegate as VehicleActionFunction
                fn.invoke(p0)
            }
            24 -> {
                val fn: VehicleRxFunction = delegate as VehicleRxFunction
                fn.invoke(p0)
            }
            25 -> {
                val fn: VehicleReportFunction = delegate as VehicleReportFunction
                fn.invoke(p0)
            }
            else -> {
                val fn: VehicleRxFunction = delegate as VehicleRxFunction
                fn.invoke(p0)
            }
        }
    }
}
