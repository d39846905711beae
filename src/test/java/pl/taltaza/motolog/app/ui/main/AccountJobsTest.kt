/*
 * Checks account and settings flows by driving activities the way a device would. Each activity is
 * built through a Robolectric controller kept in a map. When one activity starts another, the test
 * takes the started intent, checks that it resolves, pauses and stops the starter, and builds the
 * next activity from that intent. Users are signed in through FirebaseAuth before the launcher
 * opens, or through the onboarding dialogs. Rows are found by scanning the shown RecyclerViews'
 * bound holders while polling the main looper until the wanted one appears.
 */
package pl.taltaza.motolog.app.ui.main

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup
import androidx.recyclerview.widget.RecyclerView
import app.detail.VehicleCardHolder
import app.stats.StatCardFactories
import app.ui.settings.DisplaySettingsElemItem
import app.ui.settings.DisplaySettingsType
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.FirebaseAuth
import component.Graph
import menu.MenuSection
import menu.SectionItem
import menu.SectionViewHolder
import menu.UserViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.changeemailaddress.ChangeEmailAddressActivity
import pl.taltaza.motolog.app.ui.changephonenumber.ChangePhoneNumberActivity
import pl.taltaza.motolog.app.ui.onboarding.OnboardingActivity
import pl.taltaza.motolog.app.ui.onboarding.OnboardingFragment
import pl.taltaza.motolog.app.ui.preference.PreferencesActivity
import pl.taltaza.motolog.app.ui.preference.UnitsPreferenceActivity
import pl.taltaza.motolog.app.ui.vehicle.settings.DisplaySettingsActivity
import pl.taltaza.motolog.app.ui.vehicle.settings.DisplaySettingsFragment
import pl.taltaza.motolog.app.ui.whohasaccess.activity.WhoHasAccessActivity
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/**
 * The account and settings jobs from the launcher: onboarding goes on to the main screen after an e-mail sign-in and
 * after "later"; the More tab's account row opens its sheet (log out back to onboarding, the e-mail and phone change);
 * More → Settings shows every row titled and its display settings keep a new order; the timeline's vehicle card opens
 * who has access.
 */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {

    /**
     * Unlike the import tests, no signedIn argument is passed; each test signs in on its own where
     * it needs a user.
     */
    @get:Rule val start = AppStartRule()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls for at most 30 seconds, idling the main looper between 20 ms sleeps; it returns
     * quietly on timeout, leaving the failure to the next check.
     */
    private fun waitFor(check: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!check() && System.currentTimeMillis() < until) { idle(); Thread.sleep(20) }
    }

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /**
     * Holders only for the children currently attached to each shown list, so items off screen
     * must be scrolled in first.
     */
    private fun holders(activity: Activity): List<RecyclerView.ViewHolder> =
        views(activity.window.decorView).filterIsInstance<RecyclerView>().filter { it.isShown }
            .flatMap { list -> (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) } }

    /**
     * Maps each activity built by open to its controller, so that next and the tests can pause,
     * stop or restart it later. JUnit creates a new map for each test.
     */
    private val controllers = HashMap<Activity, ActivityController<*>>()

    /**
     * The controller is registered before setup, so the activity is already in the map while it is
     * being created.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).also { controllers[it.get()] = it }.setup().get().also { idle() }

    private fun launcher(): MotoMainActivity = open(MotoMainActivity::class.java, Intent(Intent.ACTION_MAIN))

    /** The activity [from] started (the first of [type] among those it started), built from its intent as a device would. */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        var intent: Intent? = null
        waitFor {
            // Each poll drains the shadow's queue of started intents. Intents for other classes
            // are consumed and skipped, and the first intent matching the type is kept.
            intent = generateSequence { shadowOf(from).nextStartedActivity }.firstOrNull { it.component?.className == type.name }
            intent != null
        }
        assertNotNull("${from.javaClass.simpleName} started no ${type.simpleName}", intent)
        // The intent must resolve through the package manager, so a target missing from the
        // manifest fails here.
        assertNotNull(from.packageManager.resolveActivity(intent!!, 0))
        // The starter must have been built through open, otherwise this !! throws.
        controllers[from]!!.pause().stop()
        return open(type, intent!!)
    }

    /** A new user signed in by e-mail (the sign-in stand-in keeps its accounts for the whole run). */
    private fun signedInByEmail() {
        // The nanosecond suffix gives each call a new address, so repeated sign-ups never meet an
        // existing account.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("account-${System.nanoTime()}@example.com", "secret1")
        idle()
    }

    private fun moreTab(main: MotoMainActivity) {
        main.findViewById<BottomNavigationView>(R.id.navigation_view)!!.selectedItemId = R.id.navigation_more
        idle()
    }

    /** More → the account row → its sheet's row titled [title]. */
    private fun accountSheetRow(main: MotoMainActivity, title: String) {
        moreTab(main)
        // Each poll also scrolls every shown list to its last item, so the account holder gets
        // bound.
        var row: UserViewHolder? = null
        waitFor {
            // the account rows come last in the tab's list
            views(main.window.decorView).filterIsInstance<RecyclerView>().filter { it.isShown }
                .forEach { list -> list.adapter?.let { if (it.itemCount > 0) list.scrollToPosition(it.itemCount - 1) } }
            idle()
            row = holders(main).filterIsInstance<UserViewHolder>().firstOrNull()
            row != null
        }
        // The click goes to the holder's container view rather than to itemView.
        row!!.binding.container.performClick()
        idle()
        var sheet: DialogFragment? = null
        waitFor {
            // The sheet is looked for among the child fragments of the activity's fragments,
            // taking the first dialog fragment whose dialog is showing.
            sheet = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<DialogFragment>().firstOrNull { it.dialog?.isShowing == true }
            sheet != null
        }
        // The title text is matched exactly, and the click goes to its parent view, the row that
        // owns the click.
        views(sheet!!.dialog!!.window!!.decorView).filterIsInstance<TextView>().first { it.text == title }
            .let { (it.parent as View).performClick() }
        idle()
    }

    /** More → Settings. */
    private fun settings(main: MotoMainActivity): PreferencesActivity {
        moreTab(main)
        // The holder whose section item is SETTINGS; it is looked up again after waiting, because
        // holders are rebound.
        fun row() = holders(main).filterIsInstance<SectionViewHolder>().firstOrNull { (it.item as SectionItem).section == MenuSection.SETTINGS }
        waitFor { row() != null }
        row()!!.itemView.performClick()
        return next(main, PreferencesActivity::class.java)
    }

    private fun preferences(activity: FragmentActivity): PreferenceFragmentCompat =
        activity.supportFragmentManager.fragments.filterIsInstance<PreferenceFragmentCompat>().single()

    /**
     * Keys of visible direct children whose title is null or empty. Nested groups are not
     * descended into, so only the top level is checked.
     */
    private fun untitled(group: PreferenceGroup): List<String?> = (0 until group.preferenceCount).map { group.getPreference(it) }
        .filter { it.isVisible && it.title.isNullOrEmpty() }.map { it.key }

    /**
     * The tests that call this sign nobody in first, and they expect the launcher to start
     * onboarding.
     */
    private fun onboarding(): OnboardingActivity = next(launcher(), OnboardingActivity::class.java)

    private fun onboardingFragment(activity: OnboardingActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<OnboardingFragment>().single()

    /** The screen went on to the main screen, which now shows the tabs. */
    private fun assertGoesOnToTheMainScreen(from: Activity) {
        val main = next(from, MotoMainActivity::class.java)
        // The starter must finish itself, while the main screen stays open and shows the bottom
        // navigation.
        assertTrue(from.isFinishing)
        assertFalse(main.isFinishing)
        assertNotNull(main.findViewById<BottomNavigationView>(R.id.navigation_view))
    }

    @Test
    fun anEmailSignInGoesOnToTheMainScreen() {
        val onboarding = onboarding()
        onboardingFragment(onboarding).binding.signInButton.performClick()
        idle()
        // Every lookup uses the latest dialog, because each step may replace it; !! fails when the
        // id is missing there.
        fun <T : View> view(id: Int): T = ShadowDialog.getLatestDialog().findViewById<T>(id)!!
        view<Button>(R.id.login_email_button).performClick()
        idle()
        // The e-mail and then the password go into the same editText id, and each is sent by its
        // own button.
        view<EditText>(R.id.editText).setText("account-new@example.com")
        idle()
        view<Button>(R.id.submitButton).performClick()
        idle()
        view<EditText>(R.id.editText).setText("secret1")
        idle()
        view<Button>(R.id.confirmButton).performClick()
        idle()

        assertEquals("account-new@example.com", FirebaseAuth.getInstance().currentUser!!.email)
        assertGoesOnToTheMainScreen(onboarding)
    }

    @Test
    fun laterGoesOnToTheMainScreen() {
        val onboarding = onboarding()
        onboardingFragment(onboarding).binding.laterButton.performClick()
        idle()
        // "Later" still leaves a user, an anonymous one.
        assertTrue(FirebaseAuth.getInstance().currentUser!!.isAnonymous)
        assertGoesOnToTheMainScreen(onboarding)
    }

    @Test
    fun logOutFromTheAccountSheetReturnsToOnboarding() {
        signedInByEmail()
        val main = launcher()
        accountSheetRow(main, main.getString(R.string.menu_section_logout))

        // Log out leaves no current user. The launcher starts a new copy of itself and finishes,
        // and that copy then goes on to onboarding.
        assertNull(FirebaseAuth.getInstance().currentUser)
        val restarted = next(main, MotoMainActivity::class.java)
        assertTrue(main.isFinishing)
        next(restarted, OnboardingActivity::class.java)
    }

    @Test
    fun theAccountSheetOpensTheEmailAndThePhoneChange() {
        signedInByEmail()
        val main = launcher()
        accountSheetRow(main, main.getString(R.string.change_email_address))
        next(main, ChangeEmailAddressActivity::class.java)

        // restart and resume bring the launcher back to the front after next stopped it, so the
        // sheet can be opened a second time.
        controllers[main]!!.restart().resume()
        idle()
        accountSheetRow(main, main.getString(R.string.change_phone_number))
        next(main, ChangePhoneNumberActivity::class.java)
    }

    @Test
    fun everySettingsRowShowsItsTitle() {
        // An anonymous user lets the launcher show the main screen, where More → Settings is
        // reached.
        FirebaseAuth.getInstance().signInAnonymously()
        val settings = settings(launcher())
        assertEquals(emptyList<String>(), untitled(preferences(settings).preferenceScreen))

        // The units screen is opened directly from an explicit intent rather than through its
        // preference row.
        val units = open(UnitsPreferenceActivity::class.java, Intent(settings, UnitsPreferenceActivity::class.java))
        assertEquals(emptyList<String>(), untitled(preferences(units).preferenceScreen))
    }

    @Test
    fun aReorderedDisplaySettingsListIsKeptAfterLeaving() {
        FirebaseAuth.getInstance().signInAnonymously()
        val settings = settings(launcher())
        fun displaySettings(): DisplaySettingsFragment {
            // The display settings row is found by a key equal to that string resource's text,
            // then clicked to start its screen.
            preferences(settings).findPreference<androidx.preference.Preference>(settings.getString(R.string.vehicle_display_settings))!!.performClick()
            val screen = next(settings, DisplaySettingsActivity::class.java)
            return screen.supportFragmentManager.fragments.filterIsInstance<DisplaySettingsFragment>().single()
        }
        fun shown(fragment: DisplaySettingsFragment): List<Any> {
            // The adapter fills asynchronously. Only visible elements are compared, and they are
            // compared by definition.
            waitFor { fragment.adapter.items.isNotEmpty() }
            return fragment.adapter.items.filterIsInstance<DisplaySettingsElemItem>().filter { it.elem.isVisible }.map { it.elem.definition }
        }

        val fragment = displaySettings()
        // With nothing changed yet, the shown order equals the vehicle type's default visible
        // list.
        assertEquals(DisplaySettingsType.VEHICLE.defaultVisible, shown(fragment))
        // the consumption row dragged to the top, then the toolbar's save
        val elems = fragment.presenter.elemsSubject.value!!
        val consumption = elems.first { it.definition == StatCardFactories.FUEL_CONSUMPTION }
        // The new order goes straight into the presenter's subject: consumption first, then the
        // rest in their old order. Consumption is matched by identity, so it appears only once.
        fragment.presenter.elemsSubject.onNext(listOf(consumption) + elems.filter { it !== consumption })
        // performIdentifierAction returns true only when the toolbar menu handled the save item.
        assertTrue(fragment.requireView().findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.menu_refresh, 0))
        // Finishing display settings and restarting the settings screen makes the next open build
        // a new fragment, which has to read the saved order.
        fragment.requireActivity().finish()
        controllers[settings]!!.restart().resume()

        assertEquals(StatCardFactories.FUEL_CONSUMPTION, shown(displaySettings()).first())
    }

    @Test
    fun theTimelineVehicleCardOpensWhoHasAccess() {
        signedInByEmail()
        // The vehicle is saved in the signed-in account's repository before the launcher opens, so
        // the timeline can show its card.
        val repository = (start.app.currentAccountComponent() as Graph).get(VehicleRepository::class.java) as VehicleRepository
        repository.saveTask(Vehicle().apply { name = "Shared car" })
        val main = launcher()
        var card: VehicleCardHolder? = null
        waitFor {
            // Polls until a bound card shows the saved vehicle's name.
            card = holders(main).filterIsInstance<VehicleCardHolder>()
                .firstOrNull { it.itemView.findViewById<TextView>(R.id.vehicle_card_name)!!.text == "Shared car" }
            card != null
        }
        card!!.itemView.findViewById<View>(R.id.vehicle_card_access)!!.performClick()
        val access = next(main, WhoHasAccessActivity::class.java)
        // The access screen must stay open once it is started.
        assertFalse(access.isFinishing)
    }
}
