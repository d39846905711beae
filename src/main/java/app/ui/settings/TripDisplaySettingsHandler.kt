/*
 * Screen-level presenter for trip display settings that drives two presenters:
 * DisplaySettingsPresenter2 for the list elements and TripDisplaySettingsPresenter2 for the swipe
 * actions. setModel loads both, reading the stored swipe settings once into four behavior
 * subjects. refresh saves the elements, rebuilds TripSwipeActionSettings from the four subjects'
 * latest values, stores it, and then emits on saveSubject. setModel has to run before refresh,
 * because the combined stream emits only once all four subjects hold a value.
 */
package app.ui.settings

import app.fuel.PrefJsonConverter
import com.f2prateek.rx.preferences2.Preference
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.functions.Function4
import app.fuel.PreferenceStore
import javax.inject.Inject
import pl.taltaza.motolog.app.ui.common.BasePresenter
import pl.taltaza.motolog.app.ui.common.ExitAwarePresenter
import pl.taltaza.motolog.app.ui.vehicle.settings.DisplaySettings
import pl.taltaza.motolog.app.ui.vehicle.settings.TripSwipeActionSettings
import pl.taltaza.motolog.common.dal.ModelWithId

class TripDisplaySettingsHandler @Inject constructor(

        private val displaySettingsPresenter: DisplaySettingsPresenterApi,
        private val tripDisplaySettingsPresenter: TripDisplaySettingsPresenterApi
) : BasePresenter(), TripDisplaySettingsPresenter, ExitAwarePresenter {

    // the exit dialog's answers: Yes leaves without saving (PresenterActivity), No saves
    override val exitBackRelay = PublishRelay.create<Any>()
    override val exitUpRelay = PublishRelay.create<Any>()
    override fun onExitDialogAlternative() = refresh()

    override fun refresh() {
        (displaySettingsPresenter as DisplaySettingsPresenter2).saveSettings()
        // If any of the four subjects is still empty, combineLatest emits nothing and take(1)
        // stores nothing, but saveSubject still fires.
        val tripPresenter = tripDisplaySettingsPresenter as TripDisplaySettingsPresenter2
        // stores the swipe settings built from the current values of the four subjects
        val settingsChanges = Observable.combineLatest(tripPresenter.tagsSubject, tripPresenter.startSubject,
                tripPresenter.endSubject, tripPresenter.costSubject, Function4 { leftAction: PreferenceStore.VehicleSelectionMode, leftTags: Set<String>, rightAction: PreferenceStore.VehicleSelectionMode, rightTags: Set<String> ->
            tripPresenter.rxPref.timelineTripSwipeActionSettings.set(
                    TripSwipeActionSettings(leftAction, leftTags, rightAction, rightTags))
        })
        // The first combined emission writes the swipe settings.
        settingsChanges.take(1).subscribe()
        saveSubject.onNext(Any()) // the screen closes (PresenterActivity)
    }

    override fun setModel(model: ModelWithId) {
        (displaySettingsPresenter as DisplaySettingsPresenter2).showSettings(model as DisplaySettings)
        val tripPresenter = tripDisplaySettingsPresenter as TripDisplaySettingsPresenter2
        val rxPref = tripPresenter.rxPref
        val context = rxPref.context
        // Used only when nothing is stored under the key. Both sides default to REPLACE, each with
        // one tag taken from a string resource.
        val defaultSettings = TripSwipeActionSettings(PreferenceStore.VehicleSelectionMode.REPLACE,
                setOf(context.getString(2131952809)), PreferenceStore.VehicleSelectionMode.REPLACE,
                setOf(context.getString(2131952860)))
        // Reads the stored value by key through PrefJsonConverter, while refresh writes through
        // rxPref.timelineTripSwipeActionSettings. Both have to refer to the same stored value for
        // a save to be read back here.
        @Suppress("UNCHECKED_CAST")
        val settingsPref = rxPref.rxSharedPreferences.getObject("TIMELINE_TRIP_SWIPE_ACTION_SETTINGS", defaultSettings,
                PrefJsonConverter(rxPref, 3) as Preference.Converter<TripSwipeActionSettings>)
        // take(1) reads only the value present at setup, so later stored changes do not overwrite
        // edits in progress. tagsSubject gets the left mode, startSubject the left tags,
        // endSubject the right mode and costSubject the right tags, which is the order Function4
        // in refresh reads them back.
        settingsPref.asObservable().take(1).subscribe { settings ->
            tripPresenter.tagsSubject.onNext(settings.leftSwipeActionMode)
            tripPresenter.startSubject.onNext(settings.leftSwipeActionTags)
            tripPresenter.endSubject.onNext(settings.rightSwipeActionMode)
            tripPresenter.costSubject.onNext(settings.rightSwipeActionTags)
        }
    }
}
