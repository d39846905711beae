/*
 * Builds a theme picker row. When the view holder is created, it adds one radio button per theme
 * from themeProvider, checks the current theme, and writes each checked change back to
 * themeProvider. A separate button opens the Play Store. Injection through attachActivity must
 * come first, because onViewHolderCreated reads the lateinit fields.
 */
package app.detail

import app.consumers.ButtonGroupBinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import app.di4.PlayStoreLinkOpener
import com.jakewharton.rxbinding2.widget.RxRadioGroup
import pl.taltaza.motolog.app.R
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
    lateinit var navigator: PlayStoreLinkOpener

    override fun attachActivity(activity: ComponentHolder) {
        (activity as UiComponent).inject(this)
    }

    override fun onViewHolderCreated(parent: ViewGroup, viewType: Int) {
        themeProvider.themes.forEach { theme ->
            val themeButton = LayoutInflater.from(parent.context).inflate(R.layout.radio_button, null) as RadioButton
            // The button id is the theme id, so the RadioGroup's checked id can go straight to
            // setCurrentTheme.
            themeButton.id = theme.id
            themeButton.text = parent.context.getString(theme.title)
            binding.container.addView(themeButton)
        }
        (binding.container as RadioGroup).check(themeProvider.getCurrentTheme().id)
        RxRadioGroup.checkedChanges(binding.container as RadioGroup)
                .subscribe { i -> themeProvider.setCurrentTheme(i) }
        com.jakewharton.rxbinding2.view.RxView.clicks(binding.button)
                .subscribe { navigator.openPlayStore() }
    }
}
