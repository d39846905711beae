/*
 * Lets the user pick an app theme from radio buttons built from ThemeProvider's list. onCreateView
 * checks the layout's required views and wraps the root and the radio group in a MultiTypeHolder.
 * onViewCreated adds one button per theme and checks the current one. onResume then subscribes to
 * checked changes and hands each id to setCurrentTheme. themeProvider must be injected before
 * onViewCreated, which reads it.
 */
package app.onboarding

import app.ui.bind.MultiTypeHolder
import app.theme.ThemeProvider
import com.jakewharton.rxbinding2.widget.RxRadioGroup
import pl.taltaza.android.arch.dagger.BaseFragment
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBindings

import javax.inject.Inject

class ThemeSelectionFragment : BaseFragment() {
    /**
     * Set in onCreateView; its second element is the theme RadioGroup.
     */
    lateinit var binding: MultiTypeHolder

    @Inject
    lateinit var themeProvider: ThemeProvider

    companion object {
        @JvmField
        val factory = ThemeFragmentFactory()
    }

    override fun injectComponent(component: Any?) {
        // The activity graph fills the @Inject fields (the ThemeProvider is the ThemeManager).
        (component as MotoActivityComponent).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val inflate = inflater.inflate(R.layout.fragment_theme_selection, null as ViewGroup?, false)
        // Every required child view must be present before the holder is built.
        var missingId = 2131361999
        // missingId follows each lookup, so the exception names the first view not found. Only the
        // radio group is kept from these lookups.
        if (ViewBindings.findChildViewById<Guideline>(inflate, 2131361999) != null) {
            missingId = 2131362867
            if (ViewBindings.findChildViewById<ImageView>(inflate, 2131362867) != null) {
                missingId = 2131362868
                if (ViewBindings.findChildViewById<TextView>(inflate, 2131362868) != null) {
                    missingId = 2131363218
                    val radioGroup = ViewBindings.findChildViewById<RadioGroup>(inflate, 2131363218)
                    if (radioGroup != null) {
                        missingId = 2131363296
                        if (ViewBindings.findChildViewById<Guideline>(inflate, 2131363296) != null) {
                            val layout = inflate as LinearLayout
                            // The layout is the root (first); later code casts binding.second to
                            // RadioGroup.
                            this.binding = MultiTypeHolder(0x1A, layout, radioGroup, false)
                            return layout
                        }
                    }
                }
            }
        }
        val resourceName = inflate.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onResume() {
        super.onResume()
        // Listens for selections in the theme radio group.
        val radioGroup = binding.second as RadioGroup
        // RxBinding emits the currently checked id on subscribe, so each resume calls
        // setCurrentTheme once with that id before any tap.
        val checkedChanges = RxRadioGroup.checkedChanges(radioGroup)
        // The checked button's id is the theme id.
        subscribeObservable(checkedChanges) { theme -> themeProvider.setCurrentTheme(theme) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layoutInflater = LayoutInflater.from(getContext())
        // Buttons are inflated without a parent and added in list order. The id set here is the
        // value onResume forwards.
        for (theme in themeProvider.themes) {
            val radioButton = layoutInflater.inflate(R.layout.theme_radio_button, null) as RadioButton
            radioButton.setText(theme.title)
            radioButton.setId(theme.id)
            (binding.second as RadioGroup).addView(radioButton)
        }
        (binding.second as RadioGroup).check(themeProvider.getCurrentTheme().id)
    }

    class ThemeFragmentFactory
}
