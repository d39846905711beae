/*
 * Routes an Rx callback to the wrapped target by casting it to the type that [kind] names and
 * invoking it with the incoming value. accept serves Consumer uses and apply serves Function uses,
 * each with its own kind table, so one number can name different targets in each. Callers must
 * build it with a matching pair, as VehicleQueryFunction does with VehicleTransformer under 4 and
 * 6 and TripReportFilterMapper under 5 and 12. A target that is not of the named type throws
 * ClassCastException when the call runs.
 */
package tripreport

import app.bill3.ItemMapper
import app.bill.timeline.BindingLambda
import app.billdetail.BillActionHandler
import app.billdetail.BillModeHandler
import app.callbacks2.TaskLambda
import app.ui.VehicleTransformer
import app.ui.dashboard.TripSummaryHolder
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import pl.taltaza.motolog.app.ui.bill.view.BillFragment

// Adapts the wrapped callback to Rx interfaces; [kind] picks the target type.
class ActionAdapter(val target: Any, val kind: Int) : Function<Any, Any>, Consumer<Any> {
    /**
     * The target's result is dropped here, and unlisted kinds fall through to BillModeHandler, the
     * same as 26 to 28.
     */
    override fun accept(value: Any) {
        when (kind) {
            1 -> {
                (target as VehicleQueryFunction)(value)
            }
            3 -> {
                (target as TripReportHandler)(value)
            }
            9 -> {
                (target as TaskLambda)(value)
            }
            10 -> {
                (target as TripReportHandler)(value)
            }
            11 -> {
                (target as TaskLambda)(value)
            }
            // Kind 18 ignores the value and sends the debug report before opening the feedback
            // call, in that order.
            18 -> {
                (target as TripSummaryHolder).run {
                    debugInfoReporter.report()
                    openFeedbackCall.open()
                }
            }
            20, 21, 22, 23 -> {
                // BillFragment's companion object is the receiver during the handler call, so its
                // members and extensions resolve inside it.
                with(BillFragment) {
                    (target as BillActionHandler)(value)
                }
            }
            26, 27, 28 -> {
                (target as BillModeHandler)(value)
            }
            else -> {
                (target as BillModeHandler)(value)
            }
        }
    }

    /**
     * Returns whatever the target returns; unlisted kinds go to ItemMapper, as 19 does.
     */
    override fun apply(value: Any): Any {
        return when (kind) {
            0 -> {
                (target as VehicleQueryFunction)(value)
            }
            2, 15-> {
                (target as VehicleQueryFunction)(value)
            }
            4 -> {
                (target as VehicleTransformer)(value)

            }
            5 -> {
                (target as TripReportFilterMapper)(value)

            }
            6 -> {
                (target as VehicleTransformer)(value)

            }
            7 -> {
                (target as DispatchLambda)(value)

            }
            8 -> {
                (target as VehicleQueryFunction)(value)

            }
            12 -> {
                (target as TripReportFilterMapper)(value)
            }
            13,14 -> {
                (target as BindingLambda)(value)

            }
            16 -> {
                (target as BindingLambda)(value)

            }
            17 -> {
                (target as BindingLambda)(value)

            }
            19 -> {
                (target as ItemMapper)(value)

            }
            24 -> {
                (target as BillModeHandler)(value)
            }
            else -> {
                (target as ItemMapper)(value)

            }
        }
    }
}
