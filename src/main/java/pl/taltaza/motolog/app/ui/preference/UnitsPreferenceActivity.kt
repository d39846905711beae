/*
 * Hosts the units preference screen. It fills its lazily wrapped dependencies from the activity
 * component, inflates the shared settings layout with its toolbar, titles the screen with the
 * units string, and places a UnitsPreferenceFragment in the settings container.
 */
package pl.taltaza.motolog.app.ui.preference

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import app.di2.UiComponent
import providers.LazyProviders
import theme.ThemeProvider
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import pl.taltaza.motolog.app.ui.common.LifecycleObserverActivity

class UnitsPreferenceActivity : LifecycleObserverActivity() {

    /**
     * Both casts must succeed, or a ClassCastException is thrown. Here settings wraps
     * notificationSettingsProvider, and the context comes from appComponent.context.
     */
    override fun inject(activityComponent: Any) {
        activityComponent as MotoActivityComponent
        activityComponent as UiComponent
        val appComponent = activityComponent.appComponent

        appContext = LazyProviders.lazy(appComponent.context)
        settings = LazyProviders.lazy(appComponent.notificationSettingsProvider)
        tracker = LazyProviders.lazy(appComponent.provider(ThemeProvider::class.java))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_settings)

        setupToolbar(findViewById<Toolbar>(R.id.settingsToolBar))

        title = getString(R.string.units)

        // Adding only on a fresh start keeps the fragment restored after recreation instead of
        // replacing it.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.settingsFragment, UnitsPreferenceFragment())
                .commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow acts as back, and true consumes the event.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
