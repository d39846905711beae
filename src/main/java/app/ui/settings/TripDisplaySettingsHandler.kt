package app.ui.settings

import app.fuel.PrefJsonConverter
import app.fuel.PreferenceStore
import javax.inject.Inject
import pl.taltaza.motolog.app.ui.common.BasePresenter
import pl.taltaza.motolog.app.ui.vehicle.settings.DisplaySettings
import pl.taltaza.motolog.app.ui.vehicle.settings.TripSwipeActionSettings
import pl.taltaza.motolog.common.dal.ModelWithId

/**
 * Drives both trip screens: the display element list and the swipe action settings.
 */
class TripDisplaySettingsHandler @Inject constructor(

        private val displaySettingsPresenter: DisplaySettingsPresenterApi,
        private val tripDisplaySettingsPresenter: TripDisplaySettingsPresenterApi
) : BasePresenter(), TripDisplaySettingsPresenter {

    override fun refresh() {
        (displaySettingsPresenter as DisplaySettingsPresenter2).saveSettings()
        // The subject names don't match their contents. tagsSubject holds the left action,
        // startSubject the left tags, endSubject the right action and costSubject the right tags.
        // The lambda parameter order must follow this.
        val tripPresenter = tripDisplaySettingsPresenter as TripDisplaySettingsPresenter2
        // stores the swipe settings built from the current values of the four subjects
        val settingsChanges = Q4.s_2.combineLatest(tripPresenter.tagsSubject, tripPresenter.startSubject,
                tripPresenter.endSubject, tripPresenter.costSubject) { leftAction, leftTags, rightAction, rightTags ->
            tripPresenter.rxPref.saveTripSwipeActionSettings(
                    TripSwipeActionSettings(leftAction, leftTags, rightAction, rightTags))
        }
        // Each combined emission writes the swipe settings again.
        f5.x_2(settingsChanges).subscribe()
    }

    override fun setModel(model: ModelWithId) {
        (displaySettingsPresenter as DisplaySettingsPresenter2).showSettings(model as DisplaySettings)
        val tripPresenter = tripDisplaySettingsPresenter as TripDisplaySettingsPresenter2
        val rxPref = tripPresenter.rxPref
        val context = rxPref.context
        // Used when nothing is stored: both sides REPLACE, each with one tag taken from a string
        // resource.
        val defaultSettings = TripSwipeActionSettings(PreferenceStore.TripSwipeAction.REPLACE,
                listOf(context.getString(2131952809)), PreferenceStore.TripSwipeAction.REPLACE,
                listOf(context.getString(2131952860)))
        // Read from the TIMELINE_TRIP_SWIPE_ACTION_SETTINGS key, falling back to defaultSettings.
        val settingsPref = rxPref.preferences.getObject("TIMELINE_TRIP_SWIPE_ACTION_SETTINGS", defaultSettings,
                PrefJsonConverter(rxPref, 3))
        // Uses the same field-to-subject mapping as refresh, so a load followed by refresh writes
        // the values back unchanged.
        f5.x_2(settingsPref.asObservable()).subscribe { settings ->
            tripPresenter.tagsSubject.onNext(settings.leftAction)
            tripPresenter.startSubject.onNext(settings.leftTags)
            tripPresenter.endSubject.onNext(settings.rightAction)
            tripPresenter.costSubject.onNext(settings.rightTags)
        }
    }
}
