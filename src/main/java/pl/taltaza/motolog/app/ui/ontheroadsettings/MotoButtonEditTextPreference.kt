/*
 * An EditTextPreference whose row, on every bind, looks up the motorealButton view. From that view
 * it builds a_2.a(v).a { … } and stores the result in viewDisposable; the lambda calls
 * summaryProvider.provideSummary with this preference.
 */
package pl.taltaza.motolog.app.ui.ontheroadsettings

import a5.i
import app.ontheroad.settings.ProviderAccessor
import android.content.Context
import android.util.AttributeSet
import androidx.preference.EditTextPreference
import androidx.preference.PreferenceViewHolder
import pl.taltaza.motolog.R
import q4.a_2
import s5.f
import X4.c_2

class MotoButtonEditTextPreference : EditTextPreference, ProviderAccessor {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    override val disposables = f()
    private var viewDisposable: i? = null

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // A row without motorealButton leaves viewDisposable unchanged. Otherwise the previous
        // value goes to c_2.dispose before it is replaced, because each rebind runs this again.
        // The new value is cast to i, and a result of another type throws ClassCastException.
        holder.findViewById(R.id.motorealButton)?.let { v ->
            viewDisposable?.let { c_2.dispose(it) }
            viewDisposable = a_2.a(v)
                .a { summaryProvider.provideSummary(this) } as i
        }
    }
}
