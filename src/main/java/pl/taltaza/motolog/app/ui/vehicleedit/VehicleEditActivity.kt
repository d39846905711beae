/*
 * Hosts VehicleEditFragment in a single container and hands activity results to the edit
 * presenter. On every resume it asks the presenter's attachment item presenter to show its menu
 * for this activity. The presenter here is the one the base activity gets from getPresenter.
 */
package pl.taltaza.motolog.app.ui.vehicleedit

import android.content.Intent
import android.os.Bundle
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import app.di2.ActivityComponent
import app.ui.form.VehicleEditPresenter
import app.fuel.ActivityNavigator
import javax.inject.Inject
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.ModelPresenter
import pl.taltaza.motolog.app.ui.common.PresenterActivity

class VehicleEditActivity : PresenterActivity() {

    /**
     * The JvmName on the getter keeps this property's JVM getter from clashing with the overridden
     * getPresenter().
     */
    @Inject @get:JvmName("getVehicleEditPresenter")
    lateinit var presenter: VehicleEditPresenter

    @Inject
    lateinit var tripSettingsFragment: ActivityNavigator

    override fun getPresenter(): ModelPresenter = presenter

    /**
     * The safe cast means a null component, or one of another type, leaves injection undone.
     */
    override fun injectDependencies(component: MotoActivityComponent?) {
        (component as? MotoActivityComponent)?.inject(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Only the result intent's data URI reaches the presenter, and it is null when no intent
        // came back.
        presenter.handleActivityResult(requestCode, resultCode, intent?.data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.single_fragment_container)

        // The fragment is added only on first creation. After recreation the fragment manager
        // restores it, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.fragmentContainer,
                         VehicleEditFragment(),
                         VehicleEditFragment.TAG)
                    .commit()
        }
    }

    override fun onResume() {
        super.onResume()
        presenter.attachmentItemPresenter.showMenu(this)
    }

    companion object
}
