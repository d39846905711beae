/*
 * Hosts the vehicle list screen: it puts a VehicleListFragment into its single container and lets
 * the search presenter take the back key first.
 */
package pl.taltaza.motolog.app.ui.vehicle.list

import android.os.Bundle
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import app.di2.UiComponent
import javax.inject.Inject
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.LifecycleObserverActivity
import app.vehicle.list.VehicleListPresenter2

class VehicleListActivity : LifecycleObserverActivity() {

    @Inject
    lateinit var presenter: VehicleListPresenter2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.content_activity)

        // This runs only on first creation. On recreation the fragment manager restores the
        // fragment itself, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.content_fragment, VehicleListFragment.newInstance())
                    .commit()
        }
    }

    override fun onBackPressed() {
        // Default back handling runs only when handleBackPressed returns false.
        if (!presenter.searchPresenter.handleBackPressed()) {
            super.onBackPressed()
        }
    }

    override fun injectComponent(motoActivityComponent: MotoActivityComponent) {
        (motoActivityComponent as? UiComponent)?.inject(this)
    }
}
