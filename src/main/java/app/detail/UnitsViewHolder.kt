/*
 * Builds a units settings row. The middle spinner lists distance units, the top spinner lists fuel
 * units, and a click on the bottom view goes to bottomClick. attachActivity must run first, since
 * onViewHolderCreated reads presenter and activity. Current-vehicle changes go to
 * onCurrentVehicleChanged. Each pair of selected positions is combined, debounced and mapped back
 * to unit values for onItemSelected.
 */
package app.detail

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.fuel.ActivityNavigator
import app.recycler.BaseViewHolder
import app.binding.ConstraintQuadBinding
import app.ui.form.DistanceUnit
import app.ui.form.UnitsPresenter
import app.collaborators.PickerAdapter
import app.fuel2.LabeledValue
import java.util.concurrent.TimeUnit.MILLISECONDS
import javax.inject.Inject

class UnitsViewHolder(private val binding: ConstraintQuadBinding) : BaseViewHolder(binding.rootLayout) {
    @Inject internal lateinit var presenter: UnitsPresenter

    @Inject internal lateinit var activity: FragmentActivity

    @Inject internal lateinit var navigator: ActivityNavigator

    override fun attachActivity(activity: ComponentHolder) {
        with(activity as UiComponent) {
            (activity as UiComponent).apply {
                presenter = appComponent3.unitsPresenter()
                this@UnitsViewHolder.activity = activity()
                navigator = appComponent.billingRepository()
            }
        }
    }

    override fun onViewHolderCreated(parent: ViewGroup, viewType: Int) {
        with(presenter) {
            with(binding) {
                // Label and display text are both the long localized name. The list keeps
                // DistanceUnit.values() order, so a spinner position indexes straight back into
                // it.
                val distanceUnitList = DistanceUnit
                        .values()
                        .asList()
                        .map {
                            val distanceUnitString = activity.getString(it.distanceUnitNameLongResId)
                            LabeledValue(it, distanceUnitString, distanceUnitString)
                        }

                middleView.adapter = PickerAdapter(activity,
                        R.layout.spinner_text_item,
                        distanceUnitList,
                        5)
                        .apply { setDropDownViewResource(R.layout.simple_spinner_dropdown_item) }

                // Each fuel unit serves as its own value, label and display text.
                val fuelUnits = FuelUnitConstants
                        .units
                        .asList()
                        .map { LabeledValue(it, it, it) }

                val spinnerAdapter = PickerAdapter(activity,
                        R.layout.spinner_text_item,
                        fuelUnits,
                        4)
                        .apply { setDropDownViewResource(R.layout.simple_spinner_dropdown_item) }

                topView.adapter = spinnerAdapter

                currentVehicle
                        .observeOnMainThread()
                        .subscribe { this@UnitsViewHolder.onCurrentVehicleChanged(it) }

                // combineLatest emits once both spinners have produced a selection, then on every
                // change of either; the pair is (middle position, top position). The 50 ms
                // debounce keeps only the last pair of a burst, so both spinners set within 50 ms
                // give one call.
                Observable
                        .combineLatest(
                                middleView.itemSelections().asObservable().observeOnMainThread(),
                                topView.itemSelections().asObservable(),
                                IntegerPairCombiner())
                        .debounce(50, MILLISECONDS)
                        .observeOnMainThread()
                        .subscribe {
                            // The positions index the same lists the adapters were built from, so
                            // those lists and the adapters must keep the same order.
                            this@UnitsViewHolder.onItemSelected(
                                    distanceUnitList[it.first], fuelUnits[it.second])
                        }
                bottomView
                        .clicks()
                        .observeOnMainThread()
                        .subscribe { this@UnitsViewHolder.bottomClick() }
            }
        }
    }
}
