/*
 * Holds the main screen's navigation state: the selected tab, plus subjects the activity observes
 * for tab changes, sessions and loading. The selected tab is restored from a preference at
 * construction. It is written back only for the tabs in the companion list. The account menu
 * stream combines the user flow with a no-subscription flag through TabsCombiner. Tag selections
 * are applied to trips and saved through the trip repository. On resume, vehicle list changes
 * become tab emissions through PresenterCallback code 2. Account presenter calls are delegated to
 * moreAccountPresenter.
 */
package app.navigation

import app.fuel.ActivityNavigator
import app.fuel.PreferenceStore
import app.fuel.PreferenceStore.VehicleSelectionMode
import app.lifecycle.LifecycleObserverBase
import app.repo.TripRepository
import app.tags.VehicleTagRepository
import search.SearchPresenter
import app.stats.VehiclePresenter
import app.tracking.LocationServicePresenter
import app.userroles.VehicleRolesViewModel
import dagger.Lazy
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import menu.MoreAccountPresenter
import pl.taltaza.motolog.common.model.tag.Tag
import pl.taltaza.motolog.common.model.trip.Trip

class MainPresenter @Inject constructor(
    val rxPref: PreferenceStore,
    val locationServicePresenter: Lazy<LocationServicePresenter>,
    val navigationHelper: ActivityNavigator,
    val currentVehicleHolder: VehiclePresenter,
    val moreAccountPresenter: MoreAccountPresenter,
    val searchPresenter: SearchPresenter,
    private val tripRep: TripRepository,
    userRoleDao: VehicleRolesViewModel,
    private val tagRepository: VehicleTagRepository,
) : LifecycleObserverBase(), TabNavigator, MoreAccountPresenter by moreAccountPresenter {

    val tabSubject = PublishSubject.create<Any>()
    /**
     * The stored id is matched against each tab's id; an unknown or stale id falls back to
     * TIMELINE.
     */
    val selectedTab : BehaviorSubject<MainTab> = BehaviorSubject.createDefault(
        MainTab.values().find { it.id == rxPref.selectedBottomNavigationId.value.get() } ?: MainTab.TIMELINE)
    /**
     * Set only when a SELECT tag load emits; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var trip : Trip
    // Its one reader (MainNavigationHandler kind 1) ignores the value.
    val sessionSubject = PublishSubject.create<Any>()
    val activeTags = LinkedHashSet<String>()
    val hideStatistics: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    /**
     * combineLatest emits only after both the user flow and the role have emitted. It then
     * re-emits the full menu whenever either source changes.
     */
    val stateObservable = Observable.combineLatest(
        moreAccountPresenter.appUserFlow,
        // true while the user has no subscription (hasUnlimitedTrips is the subscription check).
        userRoleDao.getCurrentUserRole().map { !it.hasUnlimitedTrips }.toObservable(),
        TabsCombiner())

    val loadingSubject = PublishSubject.create<Boolean>()

    private fun tabFromId(id: Int) : MainTab {
        // Unknown ids map to TIMELINE rather than failing.
        return MainTab.values().find { it.id == id } ?: MainTab.TIMELINE
    }

    fun selectTabById(id: Int) {
        val tab = tabFromId(id)
        // Both subjects get the tab: selectedTab keeps it for later readers, while tabSubject
        // pushes it to current observers.
        selectedTab.onNext(tab)
        tabSubject.onNext(tab)
        // Only the tabs in the companion list are persisted. Any other tab is shown but not
        // restored on the next launch.
        if(tabs.contains(tab)) {
            rxPref.selectedBottomNavigationId.value.set(tab.id)
        }
    }

    fun onTagsSelected(trip : Trip, mode: VehicleSelectionMode, tags: Set<String>) {
        when (mode) {
            // DISABLED leaves the trip untouched.
            VehicleSelectionMode.DISABLED -> { }
            VehicleSelectionMode.ADD_OR_REMOVE -> {
                // Example: a trip tagged a,b with selection {a} becomes [b]. With selection {a,c}
                // it becomes [a,c,a,b], the selection first.
                val tripTags = trip.tags.map { it.value.name }
                // tags already on the trip are removed, otherwise the selection is added
                val list: List<String> = if (tripTags.containsAll(tags)) tripTags.filterNot { tags.contains(it) }
                else (tags as Collection<String>) + tripTags
                saveTags(trip,list)
            }
            VehicleSelectionMode.REPLACE -> {
                // REPLACE replaces all trip tags with the selection.
                saveTags(trip,tags)
            }
            VehicleSelectionMode.SELECT -> {
                // Takes only the first emission of the tag list and discards the list itself. The
                // only effect is storing the trip in the lateinit field.
                tagRepository.observeTags("vehicle_trip_tag", null)
                    .toObservable()
                    .take(1)
                    .map { (it as List<*>).distinct() }
                    .subscribe {
                        this.trip = trip
                    }
            }
        }
    }

    fun saveTags(trip : Trip,tags: Collection<String>) {
        // The apply block runs right away while the chain is built. So the trip's tags change
        // before saveTags returns, and only the repository save waits out the 200 ms delay.
        Completable.fromAction { }.delay(200,TimeUnit.MILLISECONDS)
            .apply {
                trip.clearTags()
                tags.forEach { trip.putTag(Tag(it, true)) }
            }
            .andThen(tripRep.save(trip))
            .subscribe()

    }

    override fun onResume() {
        // Each resume adds a new subscription. distinctUntilChanged passes on only changed values
        // to PresenterCallback code 2, which casts each value to a Boolean no-vehicle flag.
        currentVehicleHolder.vehicleList
            .distinctUntilChanged()
            .`as`(toObservable())
            .subscribe(PresenterCallback(this,2)::invoke)
    }
    companion object {

        /**
         * The only tabs whose ids selectTabById writes to the preference.
         */
        val tabs = listOf(MainTab.TIMELINE, MainTab.DASHBOARD, MainTab.TRIP)
    }
}
