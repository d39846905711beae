/*
 * Hosts a display settings screen. On first creation it adds DisplaySettingsFragment under a fixed
 * tag, and it passes the injected DisplaySettingsPresenter to the PresenterActivity base through
 * getPresenter. The class is open, so a subclass can swap the presenter, the fragment and the
 * injection target.
 */
package pl.taltaza.motolog.app.ui.vehicle.settings

import android.os.Bundle
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import app.ui.settings.DisplaySettingsPresenter
import app.di2.UiComponent
import javax.inject.Inject
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.ModelPresenter
import pl.taltaza.motolog.app.ui.common.PresenterActivity

open class DisplaySettingsActivity : PresenterActivity() {

    @Inject
    lateinit var displaySettingsModelEditFragmentCallback: DisplaySettingsPresenter

    companion object {
        const val DISPLAY_SETTINGS_FRAGMENT_TAG: String = "DISPLAY_SETTINGS_FRAGMENT_TAG"
    }

    override fun getPresenter(): ModelPresenter =
        displaySettingsModelEditFragmentCallback

    override fun injectComponent(motoActivityComponent: MotoActivityComponent) {
        // Going through the open inject lets a subclass's override choose the UiComponent.inject
        // overload for its own type.
        inject(motoActivityComponent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.content_activity)

        // This is skipped on recreation, when the fragment manager restores the tagged fragment.
        if (savedInstanceState == null) {
            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.content_fragment, DisplaySettingsFragment.newInstance(), DISPLAY_SETTINGS_FRAGMENT_TAG)
                    .commit()
        }
    }

    override fun inject(motoActivityComponent: MotoActivityComponent) {
        (motoActivityComponent as? UiComponent)?.inject(this)
    }
}
