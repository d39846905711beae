/*
 * Wires a vehicle selector into a toolbar. setup must run first: it stores the toolbar, hint and
 * hide flag, finds the spinner, and attaches an adapter and a selection listener. bind then
 * subscribes to the presenter for the activity's lifecycle. A hidden spinner only follows the
 * current vehicle stream; otherwise the permitted vehicle list and the current vehicle's index
 * both flow to VehicleBindingCallback. The listener reads adapter and currentVehicleHolder back
 * from this helper, so those fields are shared state.
 */
package app.vehicle.ui

import android.view.View
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.stats.VehiclePresenter
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import javax.inject.Inject
import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.motolog.app.ui.common.VehicleItem
import pl.taltaza.motolog.common.model.vehicle.Vehicle

class VehicleSpinnerHelper @Inject constructor() {

    @Inject
    lateinit var currentVehicleHolder: VehiclePresenter

    @JvmField
    var adapter: ArrayAdapter<VehicleItem>? = null

    /**
     * Set by setup and read by bind to choose which streams to follow.
     */
    var hideSpinner = false

    @JvmField
    var spinner: Spinner? = null

    @JvmField
    var hintText: String? = null

    @JvmField
    var toolbar: Toolbar? = null

    /**
     * Must run before bind, because bind reads toolbar and hideSpinner as set here.
     */
    fun setup(activity: AppCompatActivity, toolbar: Toolbar, hideSpinner: Boolean, hintText: String?) {
        this.hideSpinner = hideSpinner
        this.hintText = hintText
        this.toolbar = toolbar
        spinner = toolbar.findViewById(2131363293)

        // A hint selects the adapter that displays it; without a hint, a plain ArrayAdapter on
        // another layout is used.
        adapter = hintText?.let { hint ->
            VehicleSpinnerAdapter(activity, hint)
        } ?: ArrayAdapter<VehicleItem>(activity, 2131558857)

        adapter?.setDropDownViewResource(2131558610)
        // Makes every add, insert, remove or clear on the adapter notify the spinner at once.
        adapter?.setNotifyOnChange(true)

        spinner?.adapter = adapter
        // The listener keeps a reference to this helper and resolves selections through its
        // adapter.
        spinner?.onItemSelectedListener = VehicleSpinnerListener(this)

        if (hideSpinner) {
            spinner?.visibility = View.GONE
        }
    }

    fun bind(activity: BaseActivity) {
        // If bind runs before setup, toolbar is null and no navigation listener is set.
        toolbar?.setNavigationOnClickListener(BackPressClickListener(activity, 1))
        // A hidden spinner needs no item list, so only the current vehicle is followed;
        // AutoDispose ends each subscription with the activity's lifecycle.
        if (hideSpinner) {
            currentVehicleHolder.vehicleIdStream
                    .`as`(AutoDispose.autoDisposable<Vehicle>(AndroidLifecycleScopeProvider.from(activity)))
                    .subscribe { VehicleBindingCallback(this, 0).invoke(it) }
        } else {
            // Vehicles are wrapped as VehicleItem and delivered on the main thread. The index step
            // below reads permissionRefresh's current value synchronously, so a current vehicle
            // third in that list gives 2, and an empty list gives -1.
            currentVehicleHolder.permissionRefresh
                    .map { vehicles -> vehicles.map { VehicleItem(it) } }
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .`as`(AutoDispose.autoDisposable<List<VehicleItem>>(AndroidLifecycleScopeProvider.from(activity)))
                    .subscribe { VehicleBindingCallback(this, 1).invoke(it) }

            // The spinner selects the current vehicle's position in the vehicle list (-1 when absent).
            currentVehicleHolder
                    .combinedState
                    .map { state -> currentVehicleHolder.permissionRefresh.value.orEmpty().indexOfFirst { it.id == (state.orNull() as Vehicle?)?.id } }
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .`as`(AutoDispose.autoDisposable<Int>(AndroidLifecycleScopeProvider.from(activity)))
                    .subscribe { VehicleBindingCallback(this, 2).invoke(it) }
        }

    }
}
