/*
 * Spinner row that shows every VehicleType and syncs it with the presenter's vehicleTypeSubject in
 * both directions, on the main thread, until the holder is recycled.
 */
package app.ui.form

import app.di2.UiComponent
import app.di3.ActivityHolder
import app.di2.ComponentHolder
import pl.taltaza.motolog.app.R

import android.view.ViewGroup
import app.binding.ConstraintImageSpinnerBinding
import app.collaborators.PickerAdapter
import app.fuel2.LabeledValue
import app.recycler.BaseViewHolder
import com.jakewharton.rxbinding2.widget.RxAdapterView
import javax.inject.Inject

class TripVehicleTypeHolder(private val binding: ConstraintImageSpinnerBinding) : BaseViewHolder(
  binding.root
) {

  @Inject lateinit var presenter: VehicleEditPresenter
  @Inject lateinit var activityProvider: ActivityHolder

  public override fun attachActivity(component: ComponentHolder) {
    (component as UiComponent).inject(this)
  }

  public override fun onViewHolderCreated(parent: ViewGroup, viewType: Int) {
    // Built in VehicleType declaration order, so spinner position and enum index match. Both
    // subscriptions below depend on that.
    val values = VehicleType.values().map {
      val name = activityProvider.activity.getString(it.vehicleTypeNameResId)
      LabeledValue(it, name, name)
    }
    val vehicleTypeAdapter = PickerAdapter(activityProvider.activity, R.layout.li_simple_info, values.toMutableList<Any>(), 11)
    vehicleTypeAdapter.setDropDownViewResource(R.layout.dropdown_item)

    with(binding) {
      // Set before the subscriptions start, so setSelection has an adapter to select from.
      spinner.adapter = vehicleTypeAdapter

      /* Update spinner */
      (presenter as VehicleEditPresenter).vehicleTypeSubject.distinctUntilChanged()
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .`as`(autoDisposeOnRecycle<VehicleType>())
        .subscribe { spinner.setSelection(VehicleType.values().indexOf(it)) }

      /* Change spinner */
      RxAdapterView.itemSelections(spinner).skipInitialValue().distinctUntilChanged()
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .`as`(autoDisposeOnRecycle<Int>())
        .subscribe { position -> (vehicleTypeAdapter.getItem(position) as LabeledValue<*>?)?.let { presenter.vehicleTypeSubject.onNext(it.value as VehicleType) } }

    }
  }

}
