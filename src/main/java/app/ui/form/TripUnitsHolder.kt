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
import app.rx.LambdaConsumer
import javax.inject.Inject
import pl.taltaza.motolog.app.ui.trip.view.TripViewDispatcher

class TripUnitsHolder(private val binding: ConstraintImageSpinnerBinding) : BaseViewHolder(
  binding.root
) {

  @Inject lateinit var presenter: VehicleEditPresenter
  @Inject lateinit var activityProvider: ActivityHolder
  @Inject lateinit var unitProvider: ActivityNavigator

  /**
   * Fills all three lateinit fields by hand. onViewHolderCreated reads activityProvider and
   * presenter, so this must come first.
   */
  public override fun attachActivity(component: ComponentHolder) {
    (component as UiComponent).inject(this)
  }

  public override fun onViewHolderCreated(parent: ViewGroup, viewType: Int) {
    // One entry per DistanceUnit in enum order, with the localized long name used as both labels.
    val values = DistanceUnit.values().map {
      val name = activityProvider.activity.getString(it.distanceUnitNameLongResId)
      LabeledValue(it, name, name)
    }
    val pickerAdapter = PickerAdapter(activityProvider.activity, R.layout.li_simple_info, values, 10)
    pickerAdapter.setDropDownViewResource(R.layout.dropdown_item)

    with(binding) {
      // The adapter is set before subscribing, so the spinner already holds every unit when the
      // streams start.
      spinner.adapter = pickerAdapter

      /* Update spinner */
      (presenter as VehicleEditPresenter).mileageUnitSubject.v()
        .F(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .e(autoDisposeOnRecycle())
        .a(LambdaConsumer(FormFunction(this@TripUnitsHolder, 0), 20))

      /* Change spinner */
      k8.a_2.b(r4.h_2.a(spinner))
        .F(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .e(autoDisposeOnRecycle())
        .a(LambdaConsumer(TripViewDispatcher(28, pickerAdapter, this@TripUnitsHolder), 21))

      (presenter as VehicleEditPresenter).vehicleFlow
        .B(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .i(autoDisposeOnRecycle())
        .a(LambdaConsumer(FormFunction(this@TripUnitsHolder, 1), 22))

      // All four subscriptions, including this image view stream, use the same
      // autoDisposeOnRecycle() scope.
      q4.a_2.a(imageView).e(autoDisposeOnRecycle()).a(LambdaConsumer(this@TripUnitsHolder, 23))

    }
  }

}
