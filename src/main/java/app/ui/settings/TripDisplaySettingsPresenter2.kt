/*
 * Holds the editable swipe-action state for trip settings. TripDisplaySettingsHandler fills the
 * four behavior subjects in setModel and combines their latest values in refresh. selectedSubject
 * and actionSubject carry selection and tag events without replay. rxPref is public so the handler
 * can reach the preference store and its context.
 */
package app.ui.settings

import app.fuel.PreferenceStore
import app.recycler.ListItem
import app.repo.TripRepository
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

class TripDisplaySettingsPresenter2 @Inject constructor(

        val rxPref: PreferenceStore,
        private val tripRep: TripRepository
) : TripDisplaySettingsPresenterApi {

    val tagsSubject = BehaviorSubject.create<PreferenceStore.VehicleSelectionMode>()
    val startSubject = BehaviorSubject.create<Set<String>>()
    val endSubject = BehaviorSubject.create<PreferenceStore.VehicleSelectionMode>()
    val costSubject = BehaviorSubject.create<Set<String>>()
    val selectedSubject = PublishSubject.create<Pair<PreferenceStore.VehicleSelectionMode, PreferenceStore.PanelSide>>()
    val actionSubject = PublishSubject.create<TripSwipeActionTagsWrapper>()

    // The swipe-action rows (TripSwipeActionItem) have no view holder in the tree
    // (TripSwipeActionViewHolder, LayoutSwipeItemBinding), so no trip rows follow the display rows.
    override val elements: Observable<List<ListItem>> = Observable.just(emptyList())
}
