/*
 * Binds the trip screen's previous, middle and next buttons to the trip view model. attachActivity
 * must run first, because it fills the injected fields from a UiComponent and onViewHolderCreated
 * then reads presenter. Two view-model state streams and the current-vehicle stream are observed
 * on the main thread and passed to TripButtonsBinder, while each button's clicks go to a
 * TripNavigationHandler with its own index. Every subscription passes through autoDisposable()
 * from BaseViewHolder.
 */
package pl.taltaza.motolog.app.ui.trip.view

import android.content.Context
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.android.schedulers.AndroidSchedulers

import javax.inject.Inject

import detailsui.DetailsBinding
import app.di2.ComponentHolder
import app.di2.UiComponent
import pl.taltaza.motolog.app.ui.common.ActivityDependencies
import app.recycler.BaseViewHolder
import app.fuel.ActivityNavigator
import app.fuel.UnitFormatter

/**
 * The binding's root must be a ConstraintLayout, or the cast throws when the holder is
 * constructed.
 */
class TripButtonsViewHolder(@JvmField val binding: DetailsBinding) : BaseViewHolder(binding.root as ConstraintLayout) {

    @Inject
    lateinit var context: Context
    @Inject
    lateinit var unitFormatter: UnitFormatter
    @Inject
    lateinit var activityDependencies: ActivityDependencies
    @Inject
    lateinit var navigator: ActivityNavigator

    @Inject
    lateinit var presenter: TripViewModel

    override fun attachActivity(component: ComponentHolder) {
        // Throws ClassCastException unless the holder is given a UiComponent.
        val uiComponent = component as UiComponent
        // The fields are assigned here from providers with get(), so these lines are what make the
        // lateinit fields usable.
        context = uiComponent.appComponent.context.get()
        unitFormatter = uiComponent.appComponent.unitFormatter.get()
        activityDependencies = uiComponent.activityDependencies.get()
        navigator = uiComponent.appComponent.billingRepository.get()
        presenter = uiComponent.tripComponent.tripViewModel.get()
    }

    /**
     * Reads presenter, so calling this before attachActivity throws an uninitialized lateinit
     * error.
     */
    override fun onViewHolderCreated(parent: ViewGroup, viewType: Int) {
        // The second TripButtonsBinder argument picks the handler: 0 for alias edit state,
        // 1 for previous-enabled state, 2 for the current vehicle.
        presenter.aliasEditState
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(autoDisposable())
                .subscribe(TripButtonsBinder(this, 0))

        // Each state stream is moved to the main thread before its binder runs, because the binder
        // updates views.
        presenter.previousEnabledState
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(autoDisposable())
                .subscribe(TripButtonsBinder(this, 1))

        with(binding) {
            // Click indexes 0, 1 and 2 map to prev, mid and next. They must match
            // TripNavigationHandler's handling.
            RxView.clicks(buttonPrev).`as`(autoDisposable()).subscribe(TripNavigationHandler(this@TripButtonsViewHolder, 0))
            RxView.clicks(buttonMid).`as`(autoDisposable()).subscribe(TripNavigationHandler(this@TripButtonsViewHolder, 1))
            RxView.clicks(buttonNext).`as`(autoDisposable()).subscribe(TripNavigationHandler(this@TripButtonsViewHolder, 2))

            // Inside with(binding) a plain this would be the binding, so the holder is named with
            // this@TripButtonsViewHolder.
            presenter.currentVehicleObservable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .`as`(autoDisposable())
                    .subscribe(TripButtonsBinder(this@TripButtonsViewHolder, 2))
        }
    }

}
