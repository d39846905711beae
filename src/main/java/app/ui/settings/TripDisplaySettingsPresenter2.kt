package app.ui.settings

import app.fuel.PreferenceStore
import app.repo.TripRepository
import javax.inject.Inject

/**
 * rxPref is public because TripDisplaySettingsHandler loads and saves the swipe settings through
 * it.
 */
class TripDisplaySettingsPresenter2 @Inject constructor(

        val rxPref: PreferenceStore,
        private val tripRep: TripRepository
) : TripDisplaySettingsPresenterApi {

    /**
     * This holds the left swipe action, despite its name.
     */
    val tagsSubject = s5.b<PreferenceStore.TripSwipeAction>()
    val startSubject = s5.b<List<String>>()
    val endSubject = s5.b<PreferenceStore.TripSwipeAction>()
    val costSubject = s5.b<List<String>>()
    val selectedSubject = s5.f<Pair<TripType, PreferenceStore.PanelSide>>()
    val actionSubject = s5.f<TripSwipeActionTagsWrapper>()
}
