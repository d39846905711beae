/*
 * Routes the three price slots' input events to the presenter. Each slot has three kinds. A price
 * kind parses the number and calls the static FillPresenter.onPriceChanged. A total kind passes
 * the raw text to presenter.onPriceTotalChanged. A hint kind writes one hint into both of the
 * slot's input layouts. Slot 1 uses kinds 2, 3 and 4, slot 2 uses 5, 7 and 8, and slot 3 uses 6, 0
 * and 1. Each presenter call pairs one slot's priceModePref with that slot's price, total and
 * amount subjects, and mixing numbers across slots would update the wrong row.
 */
package app.fuel2

import androidx.constraintlayout.widget.ConstraintLayout
import app.fuel.ParserUtils
import app.fuel2.CostDisplayMode as PriceMode
import pl.taltaza.motolog.app.ui.fill.edit.FillEditPresenter as FillPresenter
import app.view.ViewUtils

/**
 * Handles the price inputs of [FuelEntriesViewHolder]: passes entered prices and totals to the
 * presenter, sets the input hints and shows the hidden field value; [kind] selects the callback.
 */
class PriceFieldHandler(
    val host: FuelEntriesViewHolder,
    val kind: Int,
) : Function1<Any?, Any> {
    override fun invoke(it: Any?): Any {
        when (kind) {
            // Totals go over as the raw string, unlike the price kinds, which parse with
            // numberFormat first.
            0 -> {
                val cs = it as CharSequence
                val presenter = host.presenter
                val amount = cs.toString()
                // The mode is read from the preference on each call rather than stored when the
                // handler is built, so a mode change takes effect on the next edit.
                val mode: PriceMode = presenter.rxPref.priceModePref3.value.get()
                presenter.onPriceTotalChanged(
                    amount,
                    mode,
                    presenter.priceSubject3,
                    presenter.priceTotalSubject3,
                    presenter.amountSubject3,
                )
            }

            // The same hint is written to both layouts of slot 3, so the price and total fields
            // always show matching text.
            1 -> {
                val hint = it as String
                host.binding.priceInputLayout3.hint = hint
                host.binding.priceTotalInputLayout3.hint = hint
            }

            2 -> {
                val cs = it as CharSequence
                val presenter = host.presenter
                val amount = cs.toString()
                // Parsing uses the presenter's numberFormat, the same one the form's distance
                // fields use.
                val price = ParserUtils.parseDouble(presenter.numberFormat, amount)
                val mode: PriceMode = presenter.rxPref.priceModePref1.value.get()
                // onPriceChanged is called on the class, not on the instance. Everything it works
                // on arrives as arguments: the parsed price, slot 1's mode, and slot 1's three
                // subjects.
                FillPresenter.onPriceChanged(
                    price,
                    mode,
                    presenter.priceSubject1,
                    presenter.priceTotalSubject1,
                    presenter.amountSubject1,
                )
            }

            // Slot 1's total, passed unparsed with slot 1's current mode.
            3 -> {
                val cs = it as CharSequence
                val presenter = host.presenter
                val amount = cs.toString()
                val mode: PriceMode = presenter.rxPref.priceModePref1.value.get()
                presenter.onPriceTotalChanged(
                    amount,
                    mode,
                    presenter.priceSubject1,
                    presenter.priceTotalSubject1,
                    presenter.amountSubject1,
                )
            }

            // Slot 1's hint, copied onto both the price and total layouts.
            4 -> {
                val hint = it as String
                host.binding.priceInputLayout1.hint = hint
                host.binding.priceTotalInputLayout1.hint = hint
            }

            // Slot 2's price, parsed and handed to the static onPriceChanged with slot 2's mode
            // and subjects.
            5 -> {
                val cs = it as CharSequence
                val presenter = host.presenter
                val amount = cs.toString()
                val price = ParserUtils.parseDouble(presenter.numberFormat, amount)
                val mode: PriceMode = presenter.rxPref.priceModePref2.value.get()
                FillPresenter.onPriceChanged(
                    price,
                    mode,
                    presenter.priceSubject2,
                    presenter.priceTotalSubject2,
                    presenter.amountSubject2,
                )
            }

            // Slot 3's price follows the same path as kinds 2 and 5, but with the slot 3
            // preference and subjects.
            6 -> {
                val cs = it as CharSequence
                val presenter = host.presenter
                val amount = cs.toString()
                val price = ParserUtils.parseDouble(presenter.numberFormat, amount)
                val mode: PriceMode = presenter.rxPref.priceModePref3.value.get()
                FillPresenter.onPriceChanged(
                    price,
                    mode,
                    presenter.priceSubject3,
                    presenter.priceTotalSubject3,
                    presenter.amountSubject3,
                )
            }

            // Slot 2's total, passed as raw text with slot 2's mode.
            7 -> {
                val cs = it as CharSequence
                val presenter = host.presenter
                val amount = cs.toString()
                val mode: PriceMode = presenter.rxPref.priceModePref2.value.get()
                presenter.onPriceTotalChanged(
                    amount,
                    mode,
                    presenter.priceSubject2,
                    presenter.priceTotalSubject2,
                    presenter.amountSubject2,
                )
            }

            // Slot 2's hint, applied to both of its layouts.
            8 -> {
                val hint = it as String
                host.binding.priceInputLayout2.hint = hint
                host.binding.priceTotalInputLayout2.hint = hint
            }

            else -> {
                // Every kind from 9 up lands here. An empty value hides the wrapper, and any other
                // text is shown in it.
                val value = it as String
                host.binding.fillEditPriceHiddenFieldValue.setText(value)
                val wrapper: ConstraintLayout = host.binding.fillEditPriceHiddenFieldValueWrapper
                ViewUtils.setVisible(
                    wrapper,
                    value.length > 0,
                )
            }
        }
        // Each branch returns Unit, which satisfies Function1<Any?, Any>.
        return Unit
    }
}
