/*
 * Opens one static document chosen by the last path segment of the launching intent's data string.
 * That document is the terms of service or the libraries list from raw resources, or the privacy
 * policy in a web view. Any other segment, or a data string with no slash or ending in one, shows
 * a short toast and finishes the activity. The chosen fragment fills page_container under a
 * toolbar that also serves as the action bar, and showTitle lets hosted fragments set that bar's
 * title.
 */
package pl.taltaza.motolog.app.ui.about

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import app.overview.ClickDispatcher
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import app.di2.UiComponent
import providers.LazyProviders
import theme.ThemeProvider
import app.fragments.RawResourceFragment
import app.fragments.WebViewFragment
import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.motolog.app.R
import title.TitleHost

class ContainerActivity : BaseActivity(), TitleHost {

    companion object {
        const val defaultArg: Int = 0
    }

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
        // Find the toolbar view inside the activity layout
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // Sets the Toolbar to act as the ActionBar for this Activity window.
        // Make sure the toolbar exists in the activity and is not null
        if (toolbar != null) {
            setSupportActionBar(toolbar)
        }
        // The safe call is needed because the toolbar may be missing from the layout, and in that
        // case no action bar is set either.
        toolbar?.setNavigationOnClickListener(ClickDispatcher(this, 10))
        val data = intent.dataString
        // Example: a data string ending in /about/libraries yields ref "libraries". One ending in
        // /about/ fails the last-character check and goes to the else branch.
        if (data != null && data.contains("/")
            && data[data.length - 1] != '/'
        ) {
            val ref = data.substring(data.lastIndexOf("/") + 1)
            // The fragment is added only on first creation. After recreation the fragment manager
            // restores the one already added, so the ref is not checked again and no second copy
            // appears.
            if (savedInstanceState == null) when (ref) {
                "terms" -> supportFragmentManager
                    .beginTransaction()
                    .add(R.id.page_container,
                        RawResourceFragment.newInstance(
                            getString(R.string.title_terms_of_service),
                            R.raw.term_of_service
                        )
                    ).commit()
                "privacy_policy" -> supportFragmentManager
                        .beginTransaction()
                        .add(R.id.page_container,
                            WebViewFragment.newInstance(
                                getString(R.string.title_privacy_policy),
                                "https://policies.example/public/privacypolicy.html"
                            )
                        ).commit()
                "libraries" -> supportFragmentManager
                        .beginTransaction()
                        .add(R.id.page_container,
                            RawResourceFragment.newInstance(
                                getString(R.string.title_libraries_list),
                                R.raw.libraries_info
                            )
                        ).commit()
                else -> {
                    Toast.makeText(this, "Invalid link", Toast.LENGTH_SHORT).show()
                    finish()
                }
            }
        } else {
            Toast.makeText(this, "Invalid link", Toast.LENGTH_SHORT).show()
            finish()
        }
    }
}
