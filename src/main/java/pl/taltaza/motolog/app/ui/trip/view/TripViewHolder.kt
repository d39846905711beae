/*
 * Binds the current vehicle's logo, brand, model and name into a trips row. attachActivity must
 * run before onViewHolderCreated, because it fills the lateinit fields from the component holder;
 * reading presenter earlier throws UninitializedPropertyAccessException.
 */
package pl.taltaza.motolog.app.ui.trip.view

import android.content.Context
import android.view.ViewGroup
import itembinding.ItemTripBinding as ViewTripsBinding
import app.di2.ComponentHolder
import app.di2.UiComponent
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import app.fuel.ActivityNavigator as NavigationHelper
import app.repo.TripRepository as Settings
import pl.taltaza.motolog.app.ui.common.ImageLoader
import app.recycler.BaseViewHolder

class TripViewHolder(val binding: ViewTripsBinding) : BaseViewHolder(binding.root) {

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var settings: Settings

    @Inject
    lateinit var imageLoader: ImageLoader

    @Inject
    lateinit var navigationHelper: NavigationHelper

    @Inject
    lateinit var presenter: TripViewModel

    override fun attachActivity(component: ComponentHolder) {
        // This cast fails with ClassCastException if the holder is not a UiComponent.
        val uiComponent = component as UiComponent
        val appComponent = uiComponent.appComponent
        context = appComponent.context.get()
        settings = appComponent.tripRepository.get()
        imageLoader = uiComponent.dependenciesProvider.get()
        navigationHelper = appComponent.billingRepository.get()
        presenter = uiComponent.activityComponent.tripPresenterProvider.get()
    }

    override fun onViewHolderCreated(parent: ViewGroup, viewType: Int) {
        // Each vehicle emission rewrites the three texts on the main thread, and the subscription
        // is disposed when the holder is recycled. The logo is updated only when imageUri is
        // non-null, so a vehicle without an image keeps the previous logo.
        presenter.currentVehicleObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(autoDisposeOnRecycle())
                .subscribe { vehicle ->
                    vehicle.imageUri?.let { imageLoader.displayCachedImage(it, binding.vehicleLogo) }

                    binding.vehicleBrandTitle.text = vehicle.brand
                    binding.makeModel.text = vehicle.model
                    binding.vehicleName.text = vehicle.name
                }
    }
}
