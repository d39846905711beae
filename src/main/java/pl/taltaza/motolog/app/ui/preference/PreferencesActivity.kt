/*
 * Shows the app's preference screen under a card toolbar. Dependencies are pulled lazily from the
 * app component when a UiComponent is given. onCreate then inflates a holder whose first element
 * is the toolbar binding and whose second is the root layout, wires the toolbar's back arrow and
 * title, and places the main preference fragment in its container.
 */
package pl.taltaza.motolog.app.ui.preference

import android.os.Bundle
import android.widget.RelativeLayout
import app.ui.bind.MultiTypeHolder
import app.binding.CardToolbarBinding
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import providers.LazyProviders
import theme.ThemeProvider
import app.di2.UiComponent
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.LifecycleObserverActivity

class PreferencesActivity : LifecycleObserverActivity() {

    lateinit var binding: MultiTypeHolder

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun injectDependencies(component: MotoActivityComponent?) {
        // Only a UiComponent matches; any other component type, or null, falls through with
        // nothing assigned here.
        when (component) {
            is UiComponent -> {
                // Injects dependencies provided by the app component
                component.appComponent.let { appComponent ->
                    appContext = LazyProviders.lazy(appComponent.context)
                    settings = LazyProviders.lazy(appComponent.notificationSettingsProvider)
                    tracker = LazyProviders.lazy(appComponent.provider(ThemeProvider::class.java))
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MultiTypeHolder.inflateToolbarLayout(layoutInflater)
        // The casts throw ClassCastException if the holder's elements are not a RelativeLayout and
        // a CardToolbarBinding.
        setContentView(binding.second as RelativeLayout)

        val toolbarBinding = binding.first as CardToolbarBinding
        toolbarBinding.toolbar.setNavigationOnClickListener { onBackPressed() }
        toolbarBinding.toolbar.setTitle(R.string.Common_Preferences)

        // On recreation the fragment manager restores the fragment it already holds, so adding it
        // again would stack a second copy in the container.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.preference_activity_container, MainPreferenceFragment())
                .commit()
        }
    }


}
