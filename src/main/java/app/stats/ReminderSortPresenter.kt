/*
 * While the screen is in the foreground, merges the reminder display settings, the mileage-sort
 * preference and the holder's bill stream into reminder cards, pushing each result or error into a
 * ValueSubscriber; moving to the background disposes that subscription.
 */
package app.stats

import app.fuel.PreferenceStore
import app.rx.ValueSubscriber
import app.ui.settings.DisplaySettingsType
import com.f2prateek.rx.preferences2.RxSharedPreferences
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import javax.inject.Inject

internal class ReminderSortPresenter @Inject constructor(
    private val dataHolder: ActivityHolder,
    private val rxPref: PreferenceStore,
    private val rxSharedPreferences: RxSharedPreferences
) : BaseViewModel(), ScreenLifecycleObserver {
    private val disposables = ValueSubscriber()
    private var stopReminders: (() -> Unit)? = null
    override fun onForeground() {
        // combineLatest emits only after all three sources have emitted at least once, then again
        // whenever any of them changes; BUFFER keeps every preference change instead of dropping
        // any.
        val subscription = Flowable.combineLatest(
            rxPref.getDisplaySettingsPref(DisplaySettingsType.REMINDER).asObservable().toFlowable(BackpressureStrategy.BUFFER),
            rxSharedPreferences.getBoolean("prefAddReminderMileageSort", false).asObservable().toFlowable(BackpressureStrategy.BUFFER),
            dataHolder.billSubject, app.stats.ReminderCardsCombiner()
        ).subscribe({ disposables.onNext(it) }, { disposables.onError(it) })
        // Only the dispose handle is kept, which is all onBackground needs to stop the stream.
        stopReminders = subscription::dispose
    }

    override fun onBackground() {
        // The null check lets onBackground run when nothing is subscribed, and clearing the field
        // means a second call does nothing.
        stopReminders?.invoke()
        stopReminders = null
    }

}
