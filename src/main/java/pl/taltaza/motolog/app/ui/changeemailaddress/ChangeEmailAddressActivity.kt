/*
 * Opens the change-email screen by placing a ChangeEmailAddressFragment in the single-fragment
 * container, with lifecycle observer wiring inherited from LifecycleObserverActivity.
 */
package pl.taltaza.motolog.app.ui.changeemailaddress

import android.os.Bundle
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import pl.taltaza.motolog.app.ui.common.LifecycleObserverActivity

class ChangeEmailAddressActivity : LifecycleObserverActivity() {

    /**
     * A hard cast: any component other than MotoActivityComponent throws ClassCastException.
     */
    override fun inject(component: Any) {
        (component as MotoActivityComponent).inject(this)
    }

    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_container)

        // Skipped on recreation because the fragment manager restores the fragment.
        if(savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, ChangeEmailAddressFragment())
                    .commit()
        }
    }
}
