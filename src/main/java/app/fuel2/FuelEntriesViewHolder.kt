/*
 * Binds the fill form's row of up to three fuel entries to the screen's FillEditPresenter, each
 * entry's quantity, price, total and full-tank views to its own set of presenter subjects.
 * attachActivity has to run before onViewHolderCreated, because every binding reads the presenter
 * it sets. Presenter values reach the views through subscriptions that end when the holder is
 * recycled, and typed text goes back as parsed numbers. Focus checks keep these two directions
 * from overwriting each other. The spinners are filled and wired through FuelSelectionHandler, and
 * fuelEntryCountSubject decides how many entries are visible.
 */
package app.fuel2

import android.content.ContextWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import androidx.fragment.app.FragmentActivity
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.fuel.FuelCategories.FuelType
import app.fuel.ParserUtils
import app.recycler.BaseViewHolder
import app.view.ViewUtils
import com.f2prateek.rx.preferences2.Preference
import io.reactivex.subjects.BehaviorSubject
import pl.taltaza.motolog.app.databinding.ItemFuelTypeBinding
import pl.taltaza.motolog.app.ui.common.bindEditText
import pl.taltaza.motolog.app.ui.fill.edit.FillEditPresenter

/**
 * The fill form's fuel entries row ([FuelTypeItem]): up to three entries, each a fuel type, quantity, price, total and
 * full-tank flag. The second and third show once the form's menu adds them (the presenter's fuelEntryCountSubject).
 * Prices and totals typed go through [PriceFieldHandler], the fuel type spinners through [FuelSelectionHandler]:
 * entry 1 is the secondary spinner, entry 2 the tertiary and entry 3 the primary one, as their subjects say.
 */
class FuelEntriesViewHolder(val binding: ItemFuelTypeBinding) : BaseViewHolder(binding.root) {

    /**
     * Set in attachActivity; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: FillEditPresenter

    override fun attachActivity(component: ComponentHolder) {
        presenter = (component as UiComponent).fillComponent.presenterProvider.get()
    }

    override fun onViewHolderCreated(parent: ViewGroup, viewType: Int) {
        bindSpinner(binding.secondarySpinner, presenter.fuelTypeSubject1, 0, 4)
        bindSpinner(binding.tertiarySpinner, presenter.fuelTypeSubject2, 2, 5)
        bindSpinner(binding.primarySpinner, presenter.fuelTypeSubject3, 3, 1)
        // The last two arguments handle typed price and total text. For entries 1 and 2, both go
        // through PriceFieldHandler with the kind numbers shown. Entry 3's price instead calls
        // onPriceChanged directly with its own price mode and subjects.
        bindEntry(binding.quantityInput1, binding.priceInput1, binding.priceTotalInput1, binding.fullTank1,
            presenter.amountSubject1, presenter.priceSubject1, presenter.priceTotalSubject1, presenter.fuelEntry1FlagsSubject,
            presenter.rxPref.priceModePref1.value, { PriceFieldHandler(this, 2)(it) }, PriceFieldHandler(this, 3))
        bindEntry(binding.quantityInput2, binding.priceInput2, binding.priceTotalInput2, binding.fullTank2,
            presenter.amountSubject2, presenter.priceSubject2, presenter.priceTotalSubject2, presenter.fuelEntry2FlagsSubject,
            presenter.rxPref.priceModePref2.value, { PriceFieldHandler(this, 5)(it) }, PriceFieldHandler(this, 7))
        bindEntry(binding.quantityInput3, binding.priceInput3, binding.priceTotalInput3, binding.fullTank3,
            presenter.amountSubject3, presenter.priceSubject3, presenter.priceTotalSubject3, presenter.fuelEntry3FlagsSubject,
            presenter.rxPref.priceModePref3.value, { FillEditPresenter.onPriceChanged(parse(it), presenter.rxPref.priceModePref3.value.get(), presenter.priceSubject3, presenter.priceTotalSubject3, presenter.amountSubject3) },
            PriceFieldHandler(this, 0))
        // A count of 1 shows only the first entry, 2 adds the second, and 3 or more shows all
        // three; the first entry is never hidden here.
        presenter.fuelEntryCountSubject.`as`(autoDisposeOnRecycle<Int>()).subscribe { count ->
            ViewUtils.setVisible(binding.fuelEntry2, count > 1)
            ViewUtils.setVisible(binding.fuelEntry3, count > 2)
        }
    }

    /**
     * Text the presenter's number format can't read becomes 0.0, so clearing a field sends 0.0 to
     * the presenter.
     */
    private fun parse(text: String): Double = ParserUtils.parseDouble(presenter.numberFormat, text)

    private fun bindSpinner(spinner: Spinner, typeSubject: BehaviorSubject<String>, listKind: Int, positionKind: Int) {
        var context = itemView.context
        // Unwraps ContextWrapper layers until a FragmentActivity is reached, because the item
        // view's context may be a wrapper; if the chain holds none, the cast below throws
        // ClassCastException.
        while (context !is FragmentActivity && context is ContextWrapper) context = context.baseContext
        val adapter = UnitSpinnerAdapter(context as FragmentActivity)
        spinner.adapter = adapter
        // The adapter is first given every FuelType under listKind; later spinner selections go to
        // a second handler built with positionKind.
        FuelSelectionHandler(adapter, this, listKind)(FuelType.values().toList())
        val onSelected = FuelSelectionHandler(adapter, this, positionKind)
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Only a choice that differs from the entry's shown type is passed on.
                if (typeSubject.value != null && adapter.getItem(position)?.fuelTypeSymbol != typeSubject.value) {
                    onSelected(position)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    private fun bindEntry(
        quantity: EditText, price: EditText, total: EditText, fullTank: CheckBox,
        quantitySubject: BehaviorSubject<Double>, priceSubject: BehaviorSubject<Double>,
        totalSubject: BehaviorSubject<Double>, flagsSubject: BehaviorSubject<FillEditFlags>,
        mode: Preference<CostDisplayMode>, onPrice: (String) -> Unit, onTotal: PriceFieldHandler
    ) {
        // The stored values are shown, and shown again when the form is cleared; what the user
        // types then goes to the presenter.
        quantitySubject.filter { !quantity.hasFocus() && it != parse(quantity.text.toString()) }.`as`(autoDisposeOnRecycle<Double>())
            .subscribe { quantity.setText(FillEditPresenter.formatTwoDecimals(it, presenter)) }
        // A value is written only when the user isn't editing the field and it differs from what
        // the field parses to. For example, text "1.50" parses to 1.5, so an echoed 1.5 leaves the
        // text and cursor alone.
        priceSubject.filter { !price.hasFocus() && it != parse(price.text.toString()) }.`as`(autoDisposeOnRecycle<Double>())
            .subscribe { price.setText(FillEditPresenter.formatFourDecimals(it, presenter)) }
        // The box takes the subject's current flags; with no flags yet it is checked, so a new
        // entry defaults to a full tank.
        flagsSubject.take(1).subscribe { fullTank.isChecked = it.fullTank }
        fullTank.isChecked = flagsSubject.value?.fullTank ?: true
        // The total follows the presenter (quantity times price) unless the user is typing it.
        totalSubject.filter { !total.hasFocus() }
            .map { FillEditPresenter.formatTwoDecimals(it, presenter) }
            .filter { it != total.text.toString() }
            .`as`(autoDisposeOnRecycle<String>())
            .subscribe { total.setText(it) }
        // A new quantity recomputes the total from the current price (0.0 if none) under the
        // entry's cost display mode.
        quantity.bindEditText(autoDisposeOnRecycle()) {
            quantitySubject.onNext(parse(it))
            FillEditPresenter.onPriceChanged(priceSubject.value ?: 0.0, mode.get(), priceSubject, totalSubject, quantitySubject)
        }
        price.bindEditText(autoDisposeOnRecycle()) { onPrice(it) }
        // Only focused edits go to the total handler. The subscription above writes the field only
        // while it is unfocused, so its own setText is not handed back as typed input.
        total.bindEditText(autoDisposeOnRecycle()) { if (total.hasFocus()) onTotal(it) }
        // Only fullTank changes here; missedFuel is carried over from the current flags, or false
        // when there are none.
        fullTank.setOnCheckedChangeListener { _, checked ->
            flagsSubject.onNext(FillEditFlags(checked, flagsSubject.value?.missedFuel ?: false))
        }
    }
}
