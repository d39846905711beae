/*
 * Opens the change-phone-number screen by placing a ChangePhoneNumberFragment in the
 * single-fragment container, inheriting lifecycle observer wiring from LifecycleObserverActivity.
 */
package pl.taltaza.motolog.app.ui.changephonenumber

import android.os.Bundle
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import pl.taltaza.motolog.app.ui.common.LifecycleObserverActivity

class ChangePhoneNumberActivity : LifecycleObserverActivity() {

    /**
     * A hard cast: any component other than MotoActivityComponent throws ClassCastException.
     */
    override fun inject(component: Any) {
        (component as MotoActivityComponent).inject(this)
    }

    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_container) // the screens' one-fragment layout

        // Skipped on recreation because the fragment manager restores the fragment.
        if(savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, ChangePhoneNumberFragment())
                .commit()
        }
    }
}
