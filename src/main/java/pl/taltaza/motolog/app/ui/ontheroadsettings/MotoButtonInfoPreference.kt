/*
 * A plain Preference that follows MotoButtonEditTextPreference on bind. If motorealButton is
 * present, the old viewDisposable goes to c_2.dispose, and a_2.a(v).a, with a lambda calling
 * summaryProvider.provideSummary(this), yields the new value, cast to i.
 */
package pl.taltaza.motolog.app.ui.ontheroadsettings

import a5.i
import app.ontheroad.settings.ProviderAccessor
import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import pl.taltaza.motolog.R
import q4.a_2
import s5.f
import X4.c_2

internal class MotoButtonInfoPreference(context: Context, attrs: AttributeSet) : Preference(context, attrs),
    ProviderAccessor {

    override val disposables = f()
    private var viewDisposable: i? = null

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        holder.findViewById(R.id.motorealButton)?.let { v ->
            viewDisposable?.let { c_2.dispose(it) }
            viewDisposable = a_2.a(v)
                .a { summaryProvider.provideSummary(this) } as i
        }
    }
}
