/*
 * Reacts to the bill row's rate field and validity stream, picked by the index fixed at
 * construction. Index 0 parses the typed rate text and pushes the number into the currency
 * presenter's timeSubject. Any other index takes a FlagPair: the first flag shows or hides the
 * rate field, and the second flag focuses and selects the rate input and opens the keyboard.
 */
package app.bill.edit

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import app.changelog.parseLocalizedDouble
import app.changelog.showKeyboard
import app.fuel2.FlagPair
import com.google.android.material.textfield.TextInputLayout

class BillEditFieldHandler(private val owner: BillEditSection, val index: Int) : Function1<Any, Any> {

    override fun invoke(p1: Any): Any {
         when (index) {
            0 -> {
                val sequence = p1 as CharSequence
                owner.presenter.currencyPresenter.timeSubject.onNext(sequence.toString().parseLocalizedDouble())
            }
            else -> {
                (p1 as FlagPair).apply {
                    with(owner.mileageBinding.binding) {
                        (fRate as TextInputLayout).visibility = if (primaryFlag) View.VISIBLE else View.GONE
                        if (secondaryFlag) {
                            (rateInput as AppCompatEditText).requestFocus()
                            (rateInput as AppCompatEditText).selectAll()
                            owner.activity.showKeyboard(rateInput as AppCompatEditText)
                        }
                    }
                }
            }
        }
        return Unit
    }

}
