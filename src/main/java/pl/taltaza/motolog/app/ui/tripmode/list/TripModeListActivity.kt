/*
 * Shows the trip mode list for one vehicle, which arrives as a Serializable "EXTRA_VEHICLE" in the
 * launch intent. onCreate inflates a toolbar-plus-container layout, fills the toolbar from that
 * vehicle and puts TripModeListFragment into the container. onStart reloads the vehicle spinner.
 * When the intent has no extras, the activity finishes at once.
 */
package pl.taltaza.motolog.app.ui.tripmode.list

import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import app.di2.UiComponent
import android.os.Bundle
import android.view.MenuItem
import android.widget.RelativeLayout
import app.ui.bind.MultiTypeHolder
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.LifecycleObserverActivity
import pl.taltaza.motolog.app.ui.common.VehicleSpinnerHelper
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import app.binding.CardToolbarBinding
import javax.inject.Inject

class TripModeListActivity : LifecycleObserverActivity() {

    companion object

    @Inject lateinit var vehicleSpinnerToolbarSetup: VehicleSpinnerHelper

    lateinit var binding: MultiTypeHolder

    /**
     * The cast throws for a component that is not a MotoActivityComponent. If the component is not
     * also a UiComponent, nothing is injected.
     */
    override fun inject(component: Any) {
        (component as MotoActivityComponent as? UiComponent)?.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = MultiTypeHolder.inflateGuidelineLayout(layoutInflater)
        setContentView(binding.second as RelativeLayout)

        intent.extras?.apply {
            // A missing key gives null here, and the cast to a non-null Vehicle then throws.
            val vehicle = getSerializable("EXTRA_VEHICLE") as Vehicle

            vehicleSpinnerToolbarSetup.setup(this@TripModeListActivity, vehicle, false)
            title = getString(R.string.trip_mode_list_title)
            (binding.first as CardToolbarBinding).toolbar.title = getString(R.string.trip_mode_list_title)
            (binding.first as CardToolbarBinding).toolbar.subtitle = vehicle.name

            // The fragment is added only on first creation, because after recreation the fragment
            // manager restores the existing fragment. Adding it again would stack a second list in
            // the container.
            if (savedInstanceState == null) supportFragmentManager.beginTransaction()
                    .add(R.id.preference_activity_container, TripModeListFragment.newInstance())
                    .commit()

        } ?: finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, so the spinner reloads when the user returns from another
        // screen.
        vehicleSpinnerToolbarSetup.loadVehicles(this)
    }


}
