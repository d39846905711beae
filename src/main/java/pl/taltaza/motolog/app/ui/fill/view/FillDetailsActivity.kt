/*
 * Hosts the fill details screen. It inflates a generic container and, on first creation only, adds
 * a FillDetailsFragment built from the fill id in the launching intent's extras.
 */
package pl.taltaza.motolog.app.ui.fill.view

import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import android.os.Bundle
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.LifecycleObserverActivity

class FillDetailsActivity : LifecycleObserverActivity() {
    override fun inject(baseActivityComponent: MotoActivityComponent) {
        // The graph fills the @Inject fields of the activity.
        baseActivityComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.generic_container)
        // After recreation the fragment manager restores the fragment it already holds, so adding
        // one here again would stack a second copy.
        if (savedInstanceState == null) {
            // A missing intent, extras or key gives an empty id instead of null, because
            // newInstance takes a non-null String.
            val fillId = this.intent?.extras?.getString(FillDetailsFragment.Companion.FILL_ID_ARG) ?: ""
            supportFragmentManager
                .beginTransaction()
                .add(R.id.container_view, FillDetailsFragment.Companion.newInstance(fillId))
                .commit()
        }
    }

    companion object
}
