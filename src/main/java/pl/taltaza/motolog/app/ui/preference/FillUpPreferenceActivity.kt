/*
 * Hosts the fuel-level preference screen. It fills its lazily wrapped dependencies from the
 * activity component, inflates the shared settings layout with its toolbar, and titles the screen
 * from two joined strings. It then places a FillUpPreferenceFragment in the settings container.
 */
package pl.taltaza.motolog.app.ui.preference

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import app.di2.UiComponent
import providers.LazyProviders as Lazies
import theme.ThemeProvider
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import pl.taltaza.motolog.app.ui.common.LifecycleObserverActivity

class FillUpPreferenceActivity : LifecycleObserverActivity() {

    /**
     * Both casts must succeed, or a ClassCastException is thrown. Each dependency is wrapped with
     * Lazies.lazy around a provider rather than fetched here.
     */
    override fun inject(activityComponent: Any) {
        activityComponent as MotoActivityComponent
        activityComponent as UiComponent
        val appComponent = activityComponent.appComponent

        appContext = Lazies.lazy(appComponent.contextProvider)
        settings = Lazies.lazy(appComponent.settingsProvider)
        tracker = Lazies.lazy(appComponent.provider(ThemeProvider::class.java))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_settings)

        setupToolbar(findViewById<Toolbar>(R.id.settingsToolBar))

        title = "${getString(R.string.preferences)} - ${getString(R.string.fuellevels)}"

        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing fragment, and replacing it again would discard that restored
        // instance.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.settingsFragment, FillUpPreferenceFragment())
                .commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow is treated as back, and true marks the event as consumed.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
