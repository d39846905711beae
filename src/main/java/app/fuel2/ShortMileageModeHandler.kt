/*
 * Combines the short mileage mode and the edit flag. A nonzero mode outside edit mode subscribes
 * MileageInputHandler to the tank subject and returns the result of that subscribe. Otherwise it
 * pushes the plain-input state and returns Unit.
 */
package app.fuel2

import android.view.Gravity
import app.rx.RxExtensions

class ShortMileageModeHandler(private val host: FillPresenter, private val mileage: Double, private val unit: String) : (Any, Any) -> Any {

    override fun invoke(e1: Any, e2: Any): Any {
        val shortMileageMode = e1 as Int
        val isEditMode = e2 as Boolean
        val host = this.host
        val mileage = this.mileage
        val unit = this.unit

        // For example, mode 0, or any mode while editing, takes the plain branch.
        return if (shortMileageMode != 0 && !isEditMode) {
            val volSub = host.tankSubject
            RxExtensions.takeFirst(volSub, volSub)
                .subscribe(ConsumerAdapter(MileageInputHandler(host, shortMileageMode, unit, mileage), 15))
        } else {
            // plain mileage input: hidden extra view, end-aligned text, full mileage value
            host.utils.onNext(8)
            host.gravitySubject.onNext(Gravity.END or Gravity.CENTER_VERTICAL)
            host.mileageSubject.onNext(mileage)
            Unit
        }
    }
}
