package pl.taltaza.motolog.app.ui.preference

import android.os.Bundle
import android.widget.RelativeLayout
import app.ui.bind.MultiTypeHolder
import app.binding.CardToolbarBinding
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import app.di2.ComponentHolder
import app.di2.UiComponent
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.LifecycleObserverActivity

class PreferencesActivity : LifecycleObserverActivity<MotoActivityComponent>() {

    lateinit var binding: MultiTypeHolder

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun bindState(component: MotoActivityComponent) {
        // Components that are not UiComponent inject nothing.
        when (component) {
            is UiComponent -> {
                // Injects dependencies provided by the app component
                (component as ComponentHolder).appComponent.let { appComponent ->
                    appContext = L4.b.a(appComponent.context)
                    settings = L4.b.a(appComponent.notificationProvider)
                    tracker = L4.b.a(appComponent.billRepository)
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MultiTypeHolder.inflateToolbarLayout(layoutInflater)
        // The layout root is cast to RelativeLayout, so a different root type throws
        // ClassCastException here.
        setContentView(binding.second as RelativeLayout)

        val toolbarBinding = binding.first as CardToolbarBinding
        toolbarBinding.toolbar.setNavigationOnClickListener { onBackPressed() }
        toolbarBinding.toolbar.setTitle(R.string.Common_Preferences)

        // Only on a fresh start. After recreation the fragment manager restores the fragment, so
        // adding it again would stack a duplicate in the container.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.preference_activity_container, MainPreferenceFragment())
                .commit()
        }
    }


}
