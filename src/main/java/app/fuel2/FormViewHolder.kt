/*
 * Wires a form row to the fill-edit presenter and to preference slots in both directions.
 * attachActivity first pulls the presenter, context, activity holder and two repositories out of
 * the component, and onViewHolderCreated then fills the spinner and connects the views. Presenter
 * and preference streams are combined, most of them subscribed on the io scheduler, and handed to
 * FormFieldHandler callbacks picked by number. Text edits and image clicks flow back through
 * FormFieldHandler and ActionConsumer, and each subscription is given autoDisposeOnRecycle().
 * attachActivity must run before view setup, because the lateinit fields it assigns are read
 * throughout that setup.
 */
package app.fuel2

import android.content.Context
import android.view.ViewGroup
import app.binding.AddressFormBinding
import app.changelog.setDoneActionListener
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.di3.ActivityHolder
import app.fuel.ActivityNavigator
import app.fuel.PreferenceStore
import app.recycler.BaseViewHolder
import javax.inject.Inject
import pl.taltaza.motolog.app.ui.common.bindEditText
import pl.taltaza.motolog.app.ui.common.bindStringSubject
import pl.taltaza.motolog.app.ui.common.bindTextView
import Q4.Observable
import S4.SchedulerProvider
import d5.Callable2
import q4.click
import r4.clicks
import r4.textChanges

internal class FormViewHolder public constructor(val binding: AddressFormBinding) : BaseViewHolder(binding.root) {

    /**
     * These lateinit fields are assigned in attachActivity, so reading any of them before that
     * call throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: FillEditPresenter
    @Inject
    lateinit var preferences: ActivityNavigator
    @Inject
    lateinit var context: Context
    @Inject
    lateinit var activityProvider: ActivityHolder
    @Inject
    lateinit var rxPref: PreferenceStore
    override fun attachActivity(component: ComponentHolder) {
        // The cast throws ClassCastException unless the component is a UiComponent; each field
        // comes from a provider get(), so those providers decide whether instances are shared.
        presenter = (component as UiComponent).fillComponent.presenterProvider.get()
        val appComponent = component.appComponent
        preferences = appComponent.billingRepository.get()
        context = appComponent.context.get() as Context
        activityProvider = component.activityHolder.get()
        rxPref = appComponent.vehicleRepository.get()
    }

    override fun onViewHolderCreated(viewGroup: ViewGroup, viewType: Int) {
        // Adds one entry per CalculatedStat in declaration order, passing the localized string for
        // both text arguments, so spinner position i maps to values()[i].
        val values = CalculatedStat.values()
        val items = ArrayList<LabeledValue<*>>(values.size)
        for (stat: CalculatedStat in values) {
            val label = context.getString(stat.textResId)
            items.add((LabeledValue(stat, label, label)))
        }
        // item and drop-down layout resource ids
        val adapter = IconSpinnerAdapter(activityProvider.activity, 2131558529, items)
        adapter.setDropDownViewResource(2131558528)
        binding.countrySpinner.adapter = adapter

        // A local copy keeps every subscription below on the same presenter instance, even if the
        // field is reassigned later.
        val presenter = presenter
        // combineLatest emits nothing until both tankSubject and currencySymbolSubject have
        // emitted, and then reruns FillFormatter whenever either one changes.
        Observable.combineLatest(presenter.tankSubject, presenter.currencySymbolSubject, FillFormatter(presenter, 1)).subscribeOn(SchedulerProvider.ioScheduler()).observeOn(autoDisposeOnRecycle()).subscribe(
                CallbackAdapter2(
                        FormFieldHandler(this, 0), 8))
        // switchMap drops the previous inner stream each time price or currency changes, so only
        // the result for the newest pair reaches handler 8.
        Observable.combineLatest(presenter.fuelRxPrice, presenter.currencySymbolSubject, ItemWithTextFactory()).switchMap(
                CallbackAdapter(24, ResultMapper(presenter, 1))).subscribeOn(SchedulerProvider.ioScheduler()).observeOn(autoDisposeOnRecycle()).subscribe(
                CallbackAdapter2(
                        FormFieldHandler(this, 8), 9))
        Observable.combineLatest(presenter.fuelRxPrice, presenter.emptySubject, ListHolder()).subscribeOn(SchedulerProvider.ioScheduler()).observeOn(autoDisposeOnRecycle()).subscribe(
                CallbackAdapter2(
                        FormFieldHandler(this, 9), 10))
        // singleOrError succeeds only if fuelRxPrice emits exactly one item and completes; it
        // errors if the stream completes empty or emits a second item.
        presenter.fuelRxPrice.singleOrError().subscribeOn(SchedulerProvider.ioScheduler()).observeOn(autoDisposeOnRecycle()).subscribe(
                CallbackAdapter2(
                        FormFieldHandler(this, 10), 11))
        Callable2(binding.countrySpinner.clicks()).toObservable().subscribeOn(SchedulerProvider.ioScheduler()).observeOn(autoDisposeOnRecycle()).subscribe(
                CallbackAdapter2(
                        FormFieldHandler(this, 1), 4))
        // The three inputs share a done action, and select-all-on-focus lets typing replace the
        // old value at once.
        val streetInput = binding.streetInput
        streetInput.setDoneActionListener()
        val phoneInput = binding.phoneInput
        phoneInput.setDoneActionListener()
        val postalInput = binding.postalInput
        postalInput.setDoneActionListener()
        streetInput.setSelectAllOnFocus(true)
        phoneInput.setSelectAllOnFocus(true)
        postalInput.setSelectAllOnFocus(true)
        // Emits nothing until both preference slots and prefSubject each have a value, then again
        // on any change of the three.
        Observable.combineLatest(
                rxPref.prefSlotUpperS.value.asObservable(), rxPref.prefSlotUpperR.value.asObservable(), presenter.prefSubject, Triple2()).subscribeOn(SchedulerProvider.ioScheduler()).observeOn(autoDisposeOnRecycle()).subscribe(
                CallbackAdapter2(
                        FormFieldHandler(this, 7), 7))
        phoneInput.bindEditText(autoDisposeOnRecycle(), FormFieldHandler(this, 4))
        streetInput.bindEditText(autoDisposeOnRecycle(), FormFieldHandler(this, 5))
        // phoneInput gets the mileage mapping twice, once as a Single through bindTextView and
        // once as a stream through bindStringSubject, while its edits go to handler 4 and its text
        // changes to handler 6.
        presenter.mileageSubject.map(CallbackAdapter(29, ResultMapper(presenter, 5))).singleOrError().bindTextView(phoneInput, autoDisposeOnRecycle())
        presenter.mileageSubject.map(CallbackAdapter(29, ResultMapper(presenter, 5))).bindStringSubject(phoneInput, autoDisposeOnRecycle())
        phoneInput.textChanges().observeOn(autoDisposeOnRecycle()).subscribe(CallbackAdapter2(FormFieldHandler(this, 6), 6))
        presenter.volumeSubject.bindStringSubject(binding.notesInput, autoDisposeOnRecycle())
        presenter.currencySymbolSubject.bindStringSubject(binding.regionLabel, autoDisposeOnRecycle())
        // streetInput follows the same pattern as phoneInput, fed from totalCostSubject, with its
        // edits going to handler 5.
        presenter.totalCostSubject.map(MappingAdapter(
                FuelActionFunction(presenter, 12), 7)).singleOrError().bindTextView(streetInput, autoDisposeOnRecycle())
        presenter.totalCostSubject.map(MappingAdapter(FuelActionFunction(presenter, 12), 7)).bindStringSubject(streetInput, autoDisposeOnRecycle())
        // Icon and flag clicks skip subscribeOn and go to ActionConsumer cases 0 and 1.
        binding.iconImage.click().observeOn(autoDisposeOnRecycle()).subscribe(ActionConsumer(this, 0))
        binding.flagImage.click().observeOn(autoDisposeOnRecycle()).subscribe(ActionConsumer(this, 1))
        presenter.pbTripEnabledSubject.subscribeOn(SchedulerProvider.ioScheduler()).observeOn(autoDisposeOnRecycle()).subscribe(
                CallbackAdapter2(
                        FormFieldHandler(this, 2), 5))
        // postalInput sends its edits to handler 3 and displays pbTripSubject mapped through
        // ResultMapper case 3.
        postalInput.bindEditText(autoDisposeOnRecycle(), FormFieldHandler(this, 3))
        presenter.pbTripSubject.map(CallbackAdapter(28, ResultMapper(presenter, 3))).bindStringSubject(postalInput, autoDisposeOnRecycle())
    }

}
