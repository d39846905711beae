package app.detail

import app.consumers.ButtonGroupBinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RadioButton
import app.analytics2.TrapAnalytics
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.fuel.PreferenceStore
import app.recycler.BaseViewHolder
import app.theme.ThemeProvider
import javax.inject.Inject

class ThemeViewHolder(private val binding: ButtonGroupBinding) : BaseViewHolder(binding.root) {
    @Inject
    lateinit var themeProvider: ThemeProvider

    @Inject
    lateinit var analytics: TrapAnalytics

    @Inject
    lateinit var navigator: PreferenceStore

    /**
     * The component fills these fields by hand; onViewHolderCreated reads them, so this must run
     * first or a lateinit read throws.
     */
    override fun attachActivity(activity: ComponentHolder) {
        (activity as UiComponent).appComponent.apply {
            themeProvider = themeProvider()
            analytics = analytics()
            navigator = navigator()
        }
    }

    override fun onViewHolderCreated(parent: ViewGroup, viewType: Int) {
        // Each button's id is set to its theme's id, so checked ids map straight to theme ids.
        themeProvider.themes.forEach { theme ->
            val themeButton = LayoutInflater.from(parent.context).inflate(R.layout.radio_button, null) as RadioButton
            themeButton.id = theme.id
            themeButton.text = theme.name
            binding.container.addView(themeButton)
        }
        // Checks the current theme before the change stream is subscribed.
        binding.container.check(themeProvider.currentTheme.id)
        binding.container.onCheckedChanges()
                .subscribe { i -> themeProvider.setCurrentTheme(i) }
        clicks(binding.button)
                .subscribe { navigator.openPlayStorePage() }
    }
}
