/*
 * Runs one of three callbacks for a timeline presenter, chosen by an integer action code. Code 0
 * takes a Boolean: true builds a single over the current vehicle source and subscribes a code-2
 * instance to its result, while false triggers the presenter's refresh subject. Code 1 maps a
 * Boolean to a list holding one review item or to an empty list. Any other code treats its input
 * as a Vehicle and writes it through the presenter's DAO.
 */
package app.ui.actions

import app.detail.ReviewTrapItem
import app.gasstation.SwitchFunction
import factories.SingleFactory
import helpers.ObjectHelper
import operators.SingleOperator
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import signals.HashCombiner

// The action code selects which of the owner's callbacks this instance runs.
class TripActions(
    private val owner: TimelinePresenter,
    private val action: Int
) : Function1<Any?, Any?> {
    override fun invoke(o: Any?): Any? {
        when (action) {
            0 -> {
                // Input that is not a Boolean throws ClassCastException.
                var b = o as Boolean
                if (b) {
                    val source = owner.currentVehicleHolder.source
                    val pair = SingleFactory.fromSource(source, source)
                    val switchFunction = SwitchFunction(17)
                    val wrapper = DispatchingCallback(switchFunction, 17)
                    val defaults = ObjectHelper.DefaultsCompanion
                    val single = SingleOperator(pair, wrapper, 0)
                    // Code 2 reaches the else branch, so the value this single emits is saved with
                    // vehicleDao.update.
                    val action = TripActions(owner, 2)
                    val fn = DispatchingCallback(action, 18)
                    single.subscribe(fn)
                } else {
                    var subject = owner.refreshSubject
                    HashCombiner.trigger(subject)
                }
                return Unit
            }

            1 -> {
                val bb = o as Boolean
                return if (bb) listOf(
                    ReviewTrapItem(
                        owner.billSubject, owner.fillSubject
                    )
                )
                else emptyList<Any?>()
            }

            else -> {
                // Every code other than 0 and 1 lands here, and input that is not a Vehicle throws
                // ClassCastException.
                var vehicle = o as Vehicle
                val vehicleDao = owner.vehicleDao
                vehicleDao.update(vehicle)
                return Unit
            }
        }
    }

}
