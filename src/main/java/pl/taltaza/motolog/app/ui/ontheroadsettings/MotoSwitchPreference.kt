package pl.taltaza.motolog.app.ui.ontheroadsettings

import a5.i
import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import pl.taltaza.motolog.R
import s5.b
import X4.c_2

class MotoSwitchPreference : Preference {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    val disposables = b<(() -> Any?)>()

    private var viewDisposable: i? = null
    private var changeDisposable: i? = null

    /**
     * A layout without twitterSwitch, or one where it is not a CompoundButton, is skipped, and the
     * earlier viewDisposable is kept.
     */
    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        (holder.findViewById(R.id.twitterSwitch) as? CompoundButton)?.let { compoundButton ->
            viewDisposable?.let { c_2.dispose(it) }
            // triggerOnChange is cleared while the stored action runs, so state set from code does
            // not count as a user change. If invoke throws, the flag is left false.
            viewDisposable =
                disposables.v().a {
                    compoundButton.triggerOnChange = false
                    it.invoke()
                    compoundButton.triggerOnChange = true
                } as i
        }
    }
}
