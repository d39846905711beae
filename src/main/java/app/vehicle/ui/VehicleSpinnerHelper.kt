package app.vehicle.ui

import android.view.View
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.detail.ViewBindingFactory
import app.repo.FunctionWrapper
import app.stats.VehiclePresenter
import javax.inject.Inject
import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.motolog.app.ui.common.VehicleItem

class VehicleSpinnerHelper @Inject constructor() {

    @Inject
    lateinit var currentVehicleHolder: VehiclePresenter

    internal var adapter: ArrayAdapter<VehicleItem>? = null

    var hideSpinner = false

    private var spinner: Spinner? = null

    var hintText: String? = null

    var toolbar: Toolbar? = null

    /**
     * Must run before bind, which reads the toolbar and hideSpinner set here.
     */
    fun setup(activity: AppCompatActivity, toolbar: Toolbar, hideSpinner: Boolean, hintText: String?) {
        this.hideSpinner = hideSpinner
        this.hintText = hintText
        this.toolbar = toolbar
        spinner = toolbar.findViewById(2131363293)

        // A hint selects the hint-aware adapter; without one, a plain ArrayAdapter with another
        // layout is used.
        adapter = hintText?.let { hint ->
            VehicleSpinnerAdapter(activity, hint)
        } ?: ArrayAdapter<VehicleItem>(activity, 2131558857)

        adapter?.setDropDownViewResource(2131558610)
        // Changes to the adapter's items redraw the spinner right away.
        adapter?.setNotifyOnChange(true)

        spinner?.adapter = adapter
        // The listener reaches the adapter and vehicle holder through this helper.
        spinner?.onItemSelectedListener = VehicleSpinnerListener(this)

        if (hideSpinner) {
            spinner?.visibility = View.GONE
        }
    }

    fun bind(activity: BaseActivity) {
        // Does nothing if setup has not set a toolbar.
        toolbar?.setNavigationOnClickListener(BackPressClickListener(activity, 1))
        // A hidden spinner only follows the vehicle id; otherwise permission refreshes and
        // combined state each drive the spinner. Every subscription gets
        // activity.lifecycleProvider.
        if (hideSpinner) {
            currentVehicleHolder.vehicleIdStream
                    .i(activity.lifecycleProvider)
                    .a(ViewBindingFactory(VehicleBindingCallback(this, 0), 25))
        } else {
            currentVehicleHolder.permissionRefresh
                    .A(ViewBindingFactory(FunctionWrapper(12), 26))
                    .B(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .i(activity.lifecycleProvider)
                    .a(ViewBindingFactory(VehicleBindingCallback(this, 1), 27))

            currentVehicleHolder
                    .combinedState
                    .B(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .i(activity.lifecycleProvider)
                    .a(ViewBindingFactory(VehicleBindingCallback(this, 2), 28))
        }

    }
}
