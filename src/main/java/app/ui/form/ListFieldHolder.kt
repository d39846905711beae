/*
 * Drives a spinner row whose entries come from FuelUnitConstants.units and reacts to several
 * streams. onViewHolderCreated fills the spinner through a PickerAdapter. It then subscribes four
 * streams, each wrapped in a DispatchingCallback with its own tag. currencySubject and vehicleFlow
 * feed ListFieldCallback instances, spinner selections feed a TripViewDispatcher that also holds
 * the adapter, and image view events go back to this holder. attachActivity must run first, since
 * every field it sets is lateinit.
 */
package app.ui.form

import android.view.ViewGroup
import app.binding.ConstraintImageSpinnerBinding
import app.collaborators.PickerAdapter
import app.di2.ComponentHolder
import app.di2.UiComponent
import dag.ActivityHolder
import app.fuel.ActivityNavigator
import app.fuel2.LabeledValue
import app.recycler.BaseViewHolder
import app.ui.vehicle.DispatchingCallback
import schedulers.SchedulerProvider
import javax.inject.Inject
import streams.HashCombiner
import pathutil.FuelUnitConstants
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.trip.view.TripViewDispatcher
import viewevents.Rx
import adapterevents.SpinnerItemSelections

class ListFieldHolder(val binding: ConstraintImageSpinnerBinding) :
    BaseViewHolder(binding.rootLayout) {
    @Inject
    lateinit var presenter: FeatureSetItemWrapper

    @Inject
    lateinit var activityProvider: ActivityHolder

    @Inject
    lateinit var formatter: ActivityNavigator


    override fun attachActivity(activityComponent: ComponentHolder) {
        val component = activityComponent as UiComponent
        // The presenter is typed as FeatureSetItemWrapper but is later cast to
        // VehicleEditPresenter, which throws if the provider returns anything else.
        presenter = component.presenterComponent.presenter.get()
        activityProvider = component.activityHolderProvider.get()
        formatter = component.appComponent.navigatorProvider.get()
    }


    override fun onViewHolderCreated(parent: ViewGroup, viewType: Int) {
        val context = activityProvider.activity
        // Each unit becomes a LabeledValue built from the same unit passed three times, so an
        // empty units list leaves the spinner with no entries.
        val fuelTypes = FuelUnitConstants.units.map {
            LabeledValue(it, it, it)
        }
        val fuelTypeAdapter = PickerAdapter(
            context,
            R.layout.spinner_item_middle,
            fuelTypes,
            9
        )
        // The rows shown in the open drop-down use a different layout from the collapsed spinner
        // item.
        fuelTypeAdapter.setDropDownViewResource(R.layout.dropdown_item_center)

        binding.spinner.adapter = fuelTypeAdapter

        (presenter as VehicleEditPresenter).currencySubject
            .asObservable()
            .observeOn(SchedulerProvider.mainThread())
            .autoDispose(autoDisposeOnRecycle())
            .subscribe(
                DispatchingCallback(
                    ListFieldCallback(this, 0),
                    15
                )
            )
        // Spinner selections pass through HashCombiner.combine and are handled on the main thread
        // by a TripViewDispatcher that is given the adapter and this holder.
        HashCombiner.combine(SpinnerItemSelections.itemSelections(binding.spinner))
            .observeOn(SchedulerProvider.mainThread())
            .autoDispose(autoDisposeOnRecycle())
            .subscribe(
                DispatchingCallback(
                    TripViewDispatcher(27, fuelTypeAdapter, this),
                    16
                )
            )
        (presenter as VehicleEditPresenter).vehicleFlow
            .subscribeOn(SchedulerProvider.mainThread())
            .autoDispose(autoDisposeOnRecycle())
            .subscribe(
                DispatchingCallback(
                    ListFieldCallback(this, 1),
                    17
                )
            )

        // Image view events are dispatched to this holder itself under tag 18, and this stream has
        // no scheduler step.
        Rx.events(binding.imageView)
            .autoDispose(autoDisposeOnRecycle())
            .subscribe(
                DispatchingCallback(
                    this,
                    18
                )
            )
    }


}
