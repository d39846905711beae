/*
 * Hosts the auto mode list screen for the vehicle passed in EXTRA_VEHICLE. onCreate inflates the
 * toolbar layout, sets up the vehicle spinner and the titles, and adds the list fragment on first
 * creation only. If the intent has no extras, the activity finishes at once. onStart reloads the
 * spinner's vehicles each time the screen starts, so vehicleSpinnerToolbarSetup must already be
 * injected by then.
 */
package pl.taltaza.motolog.app.ui.tripautomode.list

import android.os.Bundle
import android.view.MenuItem
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentTransaction
import app.ui.bind.MultiTypeHolder as ListScreenBinding
import app.di2.ComponentHolder
import app.di2.UiComponent
import pl.taltaza.android.arch.dagger.ViewHolderCreator
import theme.ThemeProvider
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import javax.inject.Inject
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.LifecycleObserverActivity
import pl.taltaza.motolog.app.ui.common.VehicleSpinnerHelper
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import app.binding.CardToolbarBinding

class TripAutoModeListActivity : LifecycleObserverActivity() {

    /**
     * Set in onCreate; reading it earlier throws because it is lateinit.
     */
    lateinit var binding: ListScreenBinding

    @Inject
    lateinit var vehicleSpinnerToolbarSetup: VehicleSpinnerHelper

    /**
     * Only a component that is a ComponentHolder is used; any other leaves the fields unset, and
     * later use of vehicleSpinnerToolbarSetup would throw.
     */
    override fun injectDependencies(component: MotoActivityComponent) {
        (component as? ComponentHolder)?.let { holder ->
            val screenComponent = holder as UiComponent
            val appComponent = screenComponent.appComponent
            // DoubleCheck.lazy wraps each provider so the value is fetched on the first get and
            // reused afterwards.
            appContext = dagger.internal.DoubleCheck.lazy(appComponent.provider(android.content.Context::class.java))
            settings = dagger.internal.DoubleCheck.lazy(appComponent.provider(ViewHolderCreator::class.java))
            tracker = dagger.internal.DoubleCheck.lazy(appComponent.provider(ThemeProvider::class.java))
            vehicleSpinnerToolbarSetup = screenComponent.provider(VehicleSpinnerHelper::class.java).get()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ListScreenBinding.inflateToolbarLayout(layoutInflater)
        setContentView(binding.root as RelativeLayout)
        val extras = intent.extras
        if (extras != null) {
            // The extra must hold a Vehicle; any other type makes this cast throw.
            val vehicle = extras.getSerializable(EXTRA_VEHICLE) as Vehicle

            vehicleSpinnerToolbarSetup.setup(this, vehicle, false)
            setTitle(getString(R.string.trips_auto_mode_report))
            (binding.first as CardToolbarBinding).toolbar.setTitle(getString(R.string.trips_auto_mode_report))
            (binding.first as CardToolbarBinding).toolbar.setSubtitle(vehicle.name)

            // After a restore the fragment manager brings back the earlier fragment, so adding one
            // again would stack a second copy.
            if (savedInstanceState == null) {
                val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
                transaction.add(2131362140, TripAutoModeListFragment.newInstance()).commit()
            }
            return
        }
        // Reached only when the intent carries no extras.
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up button behaves like back.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onStart() {
        super.onStart()
        vehicleSpinnerToolbarSetup.loadVehicles(this)
    }

    companion object {
        const val EXTRA_VEHICLE = "EXTRA_VEHICLE"
    }
}
