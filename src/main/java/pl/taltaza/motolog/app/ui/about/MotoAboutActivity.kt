/*
 * Shows the about screen as one HTML text fragment under a toolbar. The text comes from the
 * about_text format string, filled with a fixed string, the privacy policy link, the photos credit
 * and three document titles. showTitle lets the fragment set the action bar title.
 */
package pl.taltaza.motolog.app.ui.about

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import app.di2.UiComponent
import providers.LazyProviders
import theme.ThemeProvider
import app.fragments.HtmlTextFragment
import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.motolog.app.R
import title.TitleHost

class MotoAboutActivity : BaseActivity(), TitleHost {

    override fun showTitle(title: String) {
        supportActionBar?.apply { this.title = title }
    }

    override fun inject(injector: Any) {
        val component = (injector as MotoActivityComponent) as UiComponent
        val app = component.appComponent
        appContext = LazyProviders.lazy(app.context)
        settings = LazyProviders.lazy(app.notificationSettingsProvider)
        tracker = LazyProviders.lazy(app.provider(ThemeProvider::class.java))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.toolbar_container_view)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolbar)
        val title = getString(R.string.about_us)
        val psLink = getString(R.string.privacy_policy_url)
        val photosLicense = getString(R.string.photos_title)
        val tosTitle = getString(R.string.title_terms_of_service)
        val privacyPolicyTitle = getString(R.string.title_privacy_policy)
        val librariesTitle = getString(R.string.title_libraries_list)
        // The arguments are positional, so their order must match the placeholders in the
        // about_text resource.
        val text = getString(R.string.about_text, "3.23.66", psLink, photosLicense, tosTitle, privacyPolicyTitle, librariesTitle)
        // The fragment is added only on first creation. On recreation the fragment manager
        // restores it, so the text is still built but not used.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.page_container,
                    HtmlTextFragment.newInstance(
                        title,
                        text
                    )
                ).commit()
        }
    }
}
