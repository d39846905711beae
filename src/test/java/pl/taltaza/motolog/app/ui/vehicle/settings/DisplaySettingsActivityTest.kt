/*
 * Opens the display settings activities with a DisplaySettings model extra and checks what their
 * fragments show and save. Before each test the IO scheduler is replaced by trampoline, and open
 * idles the main looper after setup. The vehicle test reorders the presenter's elements and saves
 * through the fragment's refresh item. It then expects a reopened screen to list consumption
 * first, with the same visible set. The trip test checks the trip screen's default rows, and that
 * saving stores the swipe settings its presenter holds.
 */
package pl.taltaza.motolog.app.ui.vehicle.settings

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.stats.StatCardFactories
import app.ui.settings.DisplaySettingsElemItem
import app.ui.settings.DisplaySettingsType
import app.ui.settings.TripDisplaySettingsPresenter2
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R

/** The display settings screens as the timeline's menus open them (ActivityNavigator's intents). */
@RunWith(RobolectricTestRunner::class)
class DisplaySettingsActivityTest {
    @get:Rule val start = AppStartRule(signedIn = true)

    @Before fun rowsOnThisThread() {
        // With trampoline, work scheduled on io() runs synchronously, so the adapter has its rows
        // once open returns.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    private fun <A : DisplaySettingsActivity> open(type: Class<A>, settings: DisplaySettingsType): A {
        val intent = Intent(ApplicationProvider.getApplicationContext(), type)
            .putExtra("EXTRA_MODEL", DisplaySettings(settings))
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * Keeps only element items whose elem is visible, and returns their definitions in adapter
     * order. Other item types and hidden elements are dropped.
     */
    private fun shownRows(fragment: DisplaySettingsFragment) =
        fragment.adapter.items.filterIsInstance<DisplaySettingsElemItem>().filter { it.elem.isVisible }.map { it.elem.definition }

    @Test
    fun aReorderedRowListIsSavedByTheScreenAndShownWhenItOpensAgain() {
        val activity = open(DisplaySettingsActivity::class.java, DisplaySettingsType.VEHICLE)
        val fragment = activity.supportFragmentManager
            .findFragmentByTag(DisplaySettingsActivity.DISPLAY_SETTINGS_FRAGMENT_TAG) as DisplaySettingsFragment
        assertEquals(DisplaySettingsType.VEHICLE.defaultVisible, shownRows(fragment))

        // the user drags the consumption row to the top, then saves from the screen's menu
        val elems = fragment.presenter.elemsSubject.value!!
        val consumption = elems.first { it.definition == StatCardFactories.FUEL_CONSUMPTION }
        // Pushing a new list into elemsSubject takes the place of the drag. It puts consumption
        // first and keeps the rest in order. The identity filter moves only that one element.
        fragment.presenter.elemsSubject.onNext(listOf(consumption) + elems.filter { it !== consumption })
        fragment.onOptionsItemSelected(RoboMenuItem(R.id.menu_refresh))
        // Finishing before reopening makes the second screen load its rows from what was saved.
        activity.finish()

        val reopened = open(DisplaySettingsActivity::class.java, DisplaySettingsType.VEHICLE)
        val rows = shownRows(reopened.supportFragmentManager
            .findFragmentByTag(DisplaySettingsActivity.DISPLAY_SETTINGS_FRAGMENT_TAG) as DisplaySettingsFragment)
        assertEquals(StatCardFactories.FUEL_CONSUMPTION, rows.first())
        // Comparing sets shows that the reorder kept every default row visible and added none.
        assertEquals(DisplaySettingsType.VEHICLE.defaultVisible.toSet(), rows.toSet())
    }

    @Test
    fun theTripScreenListsTheTripRowsAndSavesTheSwipeActionsItShows() {
        val activity = open(TripDisplaySettingsActivity::class.java, DisplaySettingsType.TRIP)
        assertFalse(activity.isFinishing)
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<TripSettingsFragment>().single()
        assertEquals(DisplaySettingsType.TRIP.defaultVisible, shownRows(fragment))

        // nothing stored yet: both sides replace, each with its default tag
        val swipe = fragment.tripDisplaySettingsPresenter as TripDisplaySettingsPresenter2
        // The four subjects' current values are what the screen shows before any change. Each must
        // already hold a value, or the !! throws.
        val shown = TripSwipeActionSettings(swipe.tagsSubject.value!!, swipe.startSubject.value!!,
            swipe.endSubject.value!!, swipe.costSubject.value!!)
        fragment.onOptionsItemSelected(RoboMenuItem(R.id.menu_refresh))
        // Saving must store exactly those values as the unitsProvider's
        // timelineTripSwipeActionSettings.
        assertEquals(shown, fragment.unitsProvider.timelineTripSwipeActionSettings.get())
        assertTrue(shown.leftSwipeActionTags.isNotEmpty())
    }
}
