/*
 * Hosts the translation screen. inject fills the lazily resolved appContext, settings and tracker
 * fields from the app component. onCreate builds the toolbar layout and, on a fresh start, adds a
 * TranslationWidgetFragment into the container. showTitle lets hosted content change the action
 * bar title.
 */
package pl.taltaza.motolog.app.ui.translation

import providers.LazyProviders
import theme.ThemeProvider
import title.TitleHost
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import app.di2.UiComponent
import pl.taltaza.motolog.app.R
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import pl.taltaza.android.arch.dagger.BaseActivity

class TranslationOnboardingActivity : BaseActivity(), TitleHost {

    override fun inject(component: Any?) {
        // The hard casts throw ClassCastException when the component is not a
        // MotoActivityComponent that is also a UiComponent.
        val motoActivityComponent: MotoActivityComponent = component as MotoActivityComponent
        val uiComponent: UiComponent = motoActivityComponent as UiComponent
        val appComponent = uiComponent.appComponent
        this.appContext = LazyProviders.lazy(appComponent.context)
        this.settings = LazyProviders.lazy(appComponent.notificationSettingsProvider)
        this.tracker = LazyProviders.lazy(appComponent.provider(ThemeProvider::class.java))
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_translation_onboarding)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolbar)
        // A non-null bundle means the fragment manager brings back the earlier fragment, so adding
        // one here again would stack a second copy.
        if (savedInstanceState == null) {
            val onboardingTitle = getString(R.string.onboarding_translate_app_title)
            supportActionBar?.title = onboardingTitle
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(
                R.id.container,
                TranslationWidgetFragment()
            ).commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow arrives as android.R.id.home and is handled like the back button.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun showTitle(title: String) {
        supportActionBar?.title = title
    }
}
