/*
 * Keeps the main screen's state: the selected bottom tab, restored from and saved to preferences,
 * and tag changes on trips. onBottomNavigationSelected publishes a tab on selectedTab and
 * tabClicks and stores its id only for rememberedTabs. applyTags chooses the new tag set for each
 * mode and saves the edited trip through replaceTags. Account calls are delegated to the injected
 * MoreAccountPresenter.
 */
package pl.taltaza.motolog.app.ui.main

import account.MoreAccountPresenter

import actions.ActionLambda

import callbacks.CallbackAdapter

import dagger.Lazy

import importer.ImportSourceHandler

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import location.LocationServicePresenter

import mainscreen.AccountRoleCombiner
import mainscreen.LambdaWrapper
import mainscreen.MainTab
import mainscreen.MainViewModel
import mainscreen.MainViewModelLambda
import mainscreen.TripListMapper

import pl.taltaza.motolog.app.bl.CurrentVehicleHolder
import pl.taltaza.motolog.app.ui.common.presenter.MPresenterImpl
import pl.taltaza.motolog.app.ui.trip.view.TripViewLambda
import pl.taltaza.motolog.common.model.tag.Tag
import pl.taltaza.motolog.common.model.trip.Trip

import repository.TripRepository
import repository.TripTagRepository

import search.SearchPresenter

import storage.BillRepository

import userrole.UserRoleDao
import userrole.UserRoleMapper

import util.NavigationHelper
import util.RxPreferences
import util.TripTagMode

class MainViewModelImpl @Inject constructor(
        val rxPref: RxPreferences,
        val locationServicePresenter: Lazy<LocationServicePresenter>,
        val navigationHelper: NavigationHelper,
        val currentVehicleHolder: CurrentVehicleHolder,
        val moreAccountPresenter: MoreAccountPresenter,
        val searchPresenter: SearchPresenter,
        val tripRep: TripRepository,
        userRoleDao: UserRoleDao
) : MPresenterImpl(), MainViewModel, MoreAccountPresenter by moreAccountPresenter {
    lateinit var currentTrip: Trip
    val tabClicks: qb.f_2<MainTab> = qb.f_2()
    /**
     * Starts on the tab whose id matches the stored preference; an unknown or missing id falls
     * back to TIMELINE.
     */
    val selectedTab: qb.b_2<MainTab> = qb.b_2.b0(
            MainTab.values().firstOrNull {
                it.id == rxPref.selectedBottomNavigationId.a()
            } ?: MainTab.TIMELINE
    )
    val actionRelay: qb.f_2<Any> = qb.f_2()
    val pendingItems: LinkedHashSet<String> = LinkedHashSet()
    val toggleState: qb.b_2<Boolean> = qb.b_2.b0(false)
    val accountWithRole = oa.s_2.k(
            moreAccountPresenter.account(),
            userRoleDao.userRole().F(TripViewLambda(
                    UserRoleMapper.INSTANCE, 9
            )).T(),
            AccountRoleCombiner()
    )
    val messageRelay: qb.f_2<Any> = qb.f_2()

    /**
     * An unknown itemId also resolves to TIMELINE. A tab outside rememberedTabs is shown but never
     * stored, so the next start restores the last remembered tab.
     */
    fun onBottomNavigationSelected(itemId: Int) {
        val tab =
                MainTab.values().firstOrNull { it.id == itemId }
                        ?: MainTab.TIMELINE
        selectedTab.a(tab)
        tabClicks.a(tab)
        if (tab in rememberedTabs) {
            rxPref.selectedBottomNavigationId.b(tab.id)
        }
    }

    fun applyTags(trip: Trip, mode: TripTagMode, tags: Set<String>) {
        when (mode) {
            TripTagMode.CHANGE_TAGS -> {
                val existingTags = trip.tags
                        .map { it.value.name }
                // CHANGE_TAGS toggles the given tags: with existing {a, b} and tags {a}, the
                // result is {b}; with tags {c}, the list is c, a, b.
                val diff =
                        if (existingTags.containsAll(tags)) {
                            existingTags.minus(tags)
                        } else {
                            (tags as Collection<String>) + existingTags
                        }
                replaceTags(trip, diff)
            }
            TripTagMode.ADD_TAGS -> {
                // The set union keeps each tag name once, so adding a tag the trip already has
                // changes nothing.
                replaceTags(trip, trip.tags.map { it.value.name }.union(tags))
            }
            // Only this mode does not call replaceTags here; tripRep is cast to TripTagRepository,
            // which throws ClassCastException if that type is not implemented.
            TripTagMode.REMOVE_TAGS -> {
                (tripRep as TripTagRepository).observeAll()
                        .T()
                        .H(LambdaWrapper(TripListMapper.INSTANCE, 0))
                        .N(CallbackAdapter(ImportSourceHandler(27, trip, this), 10))
            }
            else -> {
            }
        }
    }

    /**
     * Mutates the given trip in place, clearing every tag and adding each name as Tag(name, true),
     * before saving it through tripRep cast to BillRepository.
     */
    fun replaceTags(trip: Trip, collection: Collection<String>) {
        val updatedTrip = oa.b_2.i(
                ActionLambda(6)
        ).g(200, TimeUnit.MILLISECONDS)
        updatedTrip.c(
                trip.apply {
                    clearTags()
                    collection.forEach {
                        putTag(Tag(it, true))
                    }
                }.let {
                    (tripRep as BillRepository).save(it)
                }
        ).o()
    }

    /**
     * The current-vehicle subscription is bound to scopeProvider(), so each resume starts a
     * subscription that ends with that scope.
     */
    override fun onResume() {
        currentVehicleHolder.currentVehicle
                .s()
                .f(scopeProvider())
                .b(
                        CallbackAdapter(MainViewModelLambda(this, 1), 3)
                )
    }

    /**
     * Forwards account() to moreAccountPresenter, the same target the class delegation uses.
     */
    override fun account() = moreAccountPresenter.account()

    companion object {
        // Tabs whose selection is written back to the preferences.
        val rememberedTabs = listOf(MainTab.TIMELINE, MainTab.DASHBOARD, MainTab.TRIP)
    }
}
