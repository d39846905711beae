package app.bill.edit

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.FragmentActivity
import app.callbacks.AdapterCallback
import app.changelog.setDoneActionListener
import app.collaborators.PickerAdapter
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.fuel.PreferenceStore
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import app.ui.BillEditMileageBindingWrapper
import app.fuel2.CurrencyItem
import app.fuel2.FlagPair
import app.ui.ValidityCombiner
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import pathutil.FuelUnitConstants
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import pl.taltaza.android.arch.ui.widget.InstantAutoCompleteTextView
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.bindEditText
import app.changelog.formatLocalizedDouble
import app.changelog.parseLocalizedDouble

/**
 * The injected fields are set in attachActivity, which must run before onViewHolderCreated or
 * setItem; earlier access throws.
 */
// MultiViewHolder (out of the build) gave this row no more than a holder over the binding's root
open class BillEditSection(val mileageBinding: BillEditMileageBindingWrapper) : BaseViewHolder(mileageBinding.root) {
    @Inject
    lateinit var activity: FragmentActivity
    @Inject
    lateinit var presenter: BillEditPresenter
    @Inject
    lateinit var rxPref: PreferenceStore

    /**
     * component must be a UiComponent, otherwise this throws ClassCastException.
     */
    override fun attachActivity(component: ComponentHolder) {
        (component as UiComponent).apply {
            activity = activityProvider.get()
            presenter = screenComponent.billEditPresenterProvider.get()
            rxPref = appComponent.rxPrefProvider.get()
        }
    }

    override fun onViewHolderCreated(parent: ViewGroup, viewType: Int) {
        (mileageBinding.binding.currencyInput as InstantAutoCompleteTextView).setDoneActionListener()
        Observable.combineLatest(
                rxPref.billEditPreference.asObservable(),
                presenter.tagsSubject,
                // the merged lambda is lost: the two values are paired, as the other generation's presenter pairs tagsSubject
                BiFunction<Boolean, Boolean, Any> { preference, flag -> Pair(preference, flag) }
        ).subscribe()
    }

    override fun setItem(listItem: ListItem) {
        super.setItem(listItem)
        // Items other than this row's get no bindings (TaskItem's factory builds the value row, BindingFactory kind 6).
        val item = listItem
        if (item is CurrencyRowItem) {
            // A new adapter is created and set on each bind.
            val arrayAdapter = PickerAdapter(activity, R.layout.view_autocomplete_emoji_item, 6)

            (mileageBinding.binding.currencyInput as InstantAutoCompleteTextView).setAdapter(arrayAdapter)

            val currencyPresenter = presenter.currencyPresenter
            // the currencies offered: the vehicle's first, then the known codes (VehicleDataMapper's rates of the
            // vehicle's fills need the left-out dashboard view model)
            currencyPresenter.currentVehicleHolder.vehicleIdStream
                    .map { vehicle -> (listOf(vehicle.currencyIsoSymbol) + FuelUnitConstants.currencies).distinct().map { CurrencyItem(it, 1.0) } }
                    .observeOn(AndroidSchedulers.mainThread())
                    .`as`(autoDisposeOnRecycle<List<CurrencyItem>>())
                    .subscribe(FunctionAdapter(AdapterCallback(21, arrayAdapter, this), 7))

            val rateText = presenter.currencyPresenter.timeSubject.map { formatLocalizedDouble("1", it as Double) }
            // The rate field both shows timeSubject and, below, writes parsed edits back into it,
            // so the two stay in step through the subject.
            // the rate typed is left as typed; another rate (a pick, the bill's) is written into the field
            rateText.observeOn(AndroidSchedulers.mainThread()).`as`(autoDisposeOnRecycle<String>()).subscribe { text ->
                    if (mileageBinding.binding.rateInput.text.toString().parseLocalizedDouble() != text.parseLocalizedDouble()) (mileageBinding.binding.rateInput as AppCompatEditText).setText(text) }
            (mileageBinding.binding.rateInput as AppCompatEditText).bindEditText(autoDisposeOnRecycle()) { BillEditFieldHandler(this, 0)(it) }

            val currency = presenter.currencyPresenter
            val vehicleCurrency = currency.currentVehicleHolder.vehicleIdStream.toObservable()
                    .map { it.currencyIsoSymbol }.observeOn(AndroidSchedulers.mainThread())
            // Combines vehicle currency, the selected currency from dateSubject and the rate from
            // timeSubject; ValidityCombiner's result reaches BillEditFieldHandler index 1, which
            // casts it to FlagPair to show or focus the rate field.
            val combined = Observable.combineLatest(
                    vehicleCurrency,
                    currency.dateSubject.map { it as String }.observeOn(AndroidSchedulers.mainThread()),
                    currency.timeSubject.map { it as Double }.observeOn(AndroidSchedulers.mainThread()),
                    ValidityCombiner())
            // the debounce's time is lost
            combined.debounce(100, TimeUnit.MILLISECONDS, Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .`as`(autoDisposeOnRecycle<FlagPair>())
                    .subscribe(FunctionAdapter(BillEditFieldHandler(this, 1), 9))
        }
    }
}
