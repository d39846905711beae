/*
 * Lets one stored one-argument function serve as any of the three interfaces the class implements:
 * accept runs it for its effect, apply returns its result and test returns it as a Boolean. In
 * each method, the kind number given at construction picks the function type the stored function
 * is cast to before the call, so a kind that does not match the function fails with a
 * ClassCastException when called.
 */
package app.stats

class FunctionAdapter(val kind: Int, val function: Function1<Any?, Any?>) : W4.e<Any?>, W4.l_2<Any, Any>, W4.m_2<Any> {
    override fun accept(p1: Any?) {
        val func = function
        val t = p1
        // Kinds 0, 2 and 26 cast to VehicleRxFunction and kind 5 to BillCleanupAction; any other
        // kind, for example 3, falls to TripReportAction.
        when (kind) {
            0 -> (func as VehicleRxFunction).invoke(t)
            2 -> (func as VehicleRxFunction).invoke(t)
            5 -> (func as BillCleanupAction).invoke(t)
            26 -> (func as VehicleRxFunction).invoke(t)
            else -> (func as TripReportAction).invoke(t)
        }
    }

    override fun apply(p1: Any): Any {
        val func = function
        val t = p1
        val ret = when (kind) {
            1 -> (func as VehicleRxFunction).invoke(t)
            3 -> (func as ReportFunction).invoke(t)
            6 -> (func as VehicleRxFunction).invoke(t)
            7 -> (func as VehicleRxFunction).invoke(t)
            8 -> (func as VehicleRxFunction).invoke(t)
            9 -> (func as ReportFunction).invoke(t)
            10 -> (func as ReportFunction).invoke(t)
            11 -> (func as VehicleRxFunction).invoke(t)
            12 -> (func as VehicleRxFunction).invoke(t)
            13 -> (func as VehicleRxFunction).invoke(t)
            14 -> (func as VehicleRxFunction).invoke(t)
            15 -> (func as VehicleRxFunction).invoke(t)
            16 -> (func as ReportFunction).invoke(t)
            17 -> (func as ReportFunction).invoke(t)
            18 -> (func as ReportFunction).invoke(t)
            19 -> (func as ReportFunction).invoke(t)
            20 -> (func as TripReportAction).invoke(t)
            21 -> (func as TripReportAction).invoke(t)
            22 -> (func as ReportFunction).invoke(t)
            23 -> (func as ReportFunction).invoke(t)
            24 -> (func as VehicleRxFunction).invoke(t)
            25 -> (func as TripReportAction).invoke(t)
            else -> (func as ReportFunction).invoke(t)
        }
        // The result must be non-null, since a null fails this cast.
        return ret as Any
    }

    override fun test(p1: Any): Boolean {
        val func = function
        val t = p1
        val ret = when (kind) {
            4 -> (func as ReportFunction).invoke(t)
            else -> (func as ReportFunction).invoke(t)
        }
        // Every kind, 4 or not, casts to ReportFunction, and its result must be a Boolean.
        return ret as Boolean
    }
}
