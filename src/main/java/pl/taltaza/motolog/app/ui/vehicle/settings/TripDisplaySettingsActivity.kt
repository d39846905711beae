/*
 * Variant of the display settings screen for trips: it supplies TripDisplaySettingsPresenter as
 * the presenter and shows TripSettingsFragment instead of the parent's fragment.
 */
package pl.taltaza.motolog.app.ui.vehicle.settings

import android.os.Bundle
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import app.ui.settings.TripDisplaySettingsPresenter
import app.di2.UiComponent
import javax.inject.Inject
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.ModelPresenter

class TripDisplaySettingsActivity : DisplaySettingsActivity() {

    @Inject
    lateinit var tripDisplaySettingsModelEditFragmentCallback: TripDisplaySettingsPresenter

    companion object {
        /**
         * This holds the same string as DISPLAY_SETTINGS_FRAGMENT_TAG, so a lookup by either tag
         * finds whichever fragment is current.
         */
        const val TRIP_SETTINGS_FRAGMENT_TAG: String = "DISPLAY_SETTINGS_FRAGMENT_TAG"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.content_activity)

        if (savedInstanceState == null) {
            supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.content_fragment, TripSettingsFragment.newInstance(), TRIP_SETTINGS_FRAGMENT_TAG)
                    .commit()
        }
    }

    override fun inject(motoActivityComponent: MotoActivityComponent) {
        (motoActivityComponent as? UiComponent)?.inject(this)
    }

    override fun getPresenter(): ModelPresenter =
        tripDisplaySettingsModelEditFragmentCallback
}
