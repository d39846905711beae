/*
 * Builds a spinner of distance units and keeps it in step with the presenter's mileageUnitSubject
 * in both directions. One subscription moves the subject's value into the spinner; another pushes
 * the user's picks back into the subject. vehicleFlow enables or disables the spinner, and the
 * info icon opens a tooltip dialog. All subscriptions end on recycle.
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
import app.fuel.ActivityNavigator
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxAdapterView
import javax.inject.Inject

class TripUnitsHolder(private val binding: ConstraintImageSpinnerBinding) : BaseViewHolder(
  binding.root
) {

  /**
   * All three injected fields are set by attachActivity, which must run before onViewHolderCreated
   * touches them.
   */
  @Inject lateinit var presenter: VehicleEditPresenter
  @Inject lateinit var activityProvider: ActivityHolder
  @Inject lateinit var unitProvider: ActivityNavigator

  public override fun attachActivity(component: ComponentHolder) {
    (component as UiComponent).inject(this)
  }

  public override fun onViewHolderCreated(parent: ViewGroup, viewType: Int) {
    // The entries follow DistanceUnit declaration order, so a spinner position equals the enum
    // index. The setSelection and getItem lookups below rely on that.
    val values = DistanceUnit.values().map {
      val name = activityProvider.activity.getString(it.distanceUnitNameLongResId)
      LabeledValue(it, name, name)
    }
    val pickerAdapter = PickerAdapter(activityProvider.activity, R.layout.li_simple_info, values.toMutableList<Any>(), 10)
    pickerAdapter.setDropDownViewResource(R.layout.dropdown_item)

    with(binding) {
      // The adapter must be in place before setSelection runs, or the position has nothing to
      // point to.
      spinner.adapter = pickerAdapter

      /* Update spinner */
      (presenter as VehicleEditPresenter).mileageUnitSubject.distinctUntilChanged()
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .`as`(autoDisposeOnRecycle<DistanceUnit>())
        .subscribe { spinner.setSelection(DistanceUnit.values().indexOf(it)) }

      /* Change spinner */
      RxAdapterView.itemSelections(spinner).skipInitialValue().distinctUntilChanged()
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .`as`(autoDisposeOnRecycle<Int>())
        .subscribe { position -> (pickerAdapter.getItem(position) as LabeledValue<*>?)?.let { presenter.mileageUnitSubject.onNext(it.value as DistanceUnit) } }

      // The unit can change only while vehicleFlow is true (no fills and no bills yet).
      (presenter as VehicleEditPresenter).vehicleFlow
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .`as`(autoDisposeOnRecycle<Boolean>())
        .subscribe { spinner.isEnabled = it }

      // Shows a dialog with the trip units tooltip title and body.
      RxView.clicks(imageView).`as`(autoDisposeOnRecycle<Any>()).subscribe {
        ActivityNavigator.showInfoDialog(activityProvider.activity, activityProvider.activity.getString(R.string.tooltip_title_trip_units),
          activityProvider.activity.getString(R.string.tooltip_body_trip_units)) }

    }
  }

}
