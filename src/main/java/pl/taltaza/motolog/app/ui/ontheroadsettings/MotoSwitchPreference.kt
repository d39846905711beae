package pl.taltaza.motolog.app.ui.ontheroadsettings

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import pl.taltaza.motolog.R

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

    /** The state the switch shows. */
    val disposables: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    /** Changes of the state, by the user or from code; each one is also shown. */
    val checkedState: PublishSubject<Boolean> = PublishSubject.create<Boolean>().also { it.subscribe(disposables) }

    /** Shows a state without reporting it as a change. */
    var isChecked: Boolean
        get() = disposables.value ?: false
        set(value) = disposables.onNext(value)

    private var viewDisposable: Disposable? = null

    /**
     * A layout without twitterSwitch, or one where it is not a CompoundButton, is skipped, and the
     * earlier viewDisposable is kept.
     */
    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        (holder.findViewById(R.id.twitterSwitch) as? CompoundButton)?.let { compoundButton ->
            viewDisposable?.dispose()
            // The change listener is removed while the state is set from code, so that does not
            // count as a user change.
            viewDisposable =
                disposables.distinctUntilChanged().subscribe {
                    compoundButton.setOnCheckedChangeListener(null)
                    compoundButton.isChecked = it
                    compoundButton.setOnCheckedChangeListener { _, checked -> checkedState.onNext(checked) }
                }
        }
    }
}
