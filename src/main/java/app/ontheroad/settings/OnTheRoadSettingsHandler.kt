package app.ontheroad.settings

import android.content.Intent
import android.text.Spannable
import androidx.preference.Preference
import app.border.BorderManager
import pl.taltaza.motolog.app.ui.ontheroadsettings.OnTheRoadSettingsFragment
import pl.taltaza.motolog.app.ui.region.RegionAdminLevelActivity
import pl.taltaza.motolog.app.ui.tripmode.list.TripModeListActivity
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/**
 * One class serves many callbacks. kind picks the branch, so each kind must match the callback it
 * was built for. Kind 13 returns the result of its chosen branch; every other kind returns Unit.
 */
class OnTheRoadSettingsHandler(
        val settingsFragment: OnTheRoadSettingsFragment, val kind: Int) : Function1<Any?, Any?> {

    /**
     * Kinds 0–10 only set a preference summary. If findPreference finds no preference for the key,
     * the safe call skips the update without any error.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val p = p1 as String?
            val p2 = settingsFragment.findPreference<Preference>(settingsFragment.getString(2131952514))
            p2?.setSummary(p)
            Unit
        }
        1 -> {
            val p = p1 as String?
            val p2 = settingsFragment.findPreference<Preference>(settingsFragment.getString(2131952507))
            p2?.setSummary(p)
            Unit
        }
        2 -> {
            val p = p1 as String?
            val p2 = settingsFragment.findPreference<Preference>(settingsFragment.getString(2131952516))
            p2?.setSummary(p)
            Unit
        }
        3 -> {
            val p = p1 as String?
            val p2 = settingsFragment.findPreference<Preference>(settingsFragment.getString(2131952497))
            p2?.setSummary(p)
            Unit
        }
        4 -> {
            // Kinds 0–3, 7 and 8 accept null and clear the summary. Kinds 4–6 cast to non-null
            // String, so a null argument throws.
            val p = p1 as String
            val p2 = settingsFragment.findPreference<Preference>(settingsFragment.getString(2131952512))
            p2?.setSummary(p)
            Unit
        }
        5 -> {
            val p = p1 as String
            val p2 = settingsFragment.findPreference<Preference>(settingsFragment.getString(2131952490))
            p2?.setSummary(p)
            Unit
        }
        6 -> {
            val p = p1 as String
            val p2 = settingsFragment.findPreference<Preference>(settingsFragment.getString(2131952503))
            p2?.setSummary(p)
            Unit
        }
        7 -> {
            val p = p1 as String?
            val p2 = settingsFragment.findPreference<Preference>(settingsFragment.getString(2131952492))
            p2?.setSummary(p)
            Unit
        }
        8 -> {
            val p = p1 as String?
            val p2 = settingsFragment.findPreference<Preference>(settingsFragment.getString(2131952485))
            p2?.setSummary(p)
            Unit
        }
        9 -> {
            val p = p1 as Boolean
            val p2 = settingsFragment.findPreference<Preference>(settingsFragment.getString(2131952501))
            // True clears the summary to an empty string. False shows a fixed string resource.
            if (p) p2?.setSummary("") else p2?.setSummary(2131952710)
            Unit
        }
        10 -> {
            val p = p1 as Spannable?
            val p2 = settingsFragment.findPreference<Preference>(settingsFragment.getString(2131952488))
            // A null Spannable clears the summary.
            p2?.summary = p
            Unit
        }
        11 -> {
            val p = p1 as Vehicle
            val navigationHelper = settingsFragment.navigationHelper
            val activity = settingsFragment.activity
            val intent = Intent(navigationHelper.context, TripModeListActivity::class.java)
            intent.putExtra("EXTRA_VEHICLE", p)
            // Request code 21 marks this result. If the fragment has no activity, the safe call
            // starts nothing.
            activity?.startActivityForResult(intent, 21)
            Unit
        }
        12 -> {
            val p = p1 as Vehicle
            settingsFragment.navigationHelper.openTripAutoModeList(settingsFragment.activity, p)
            Unit
        }
        13 -> {
            val installed = p1 as Boolean
            // Borders already installed: continue with the presenter's source, otherwise start the install
            if (installed) settingsFragment.tripSettingsPresenter.bordersSource.firstElement() else {
                (settingsFragment.borderManager as BorderManager).installBordersModule()
                io.reactivex.Maybe.empty<Any>()
            }
        }
        else -> {
            // Every kind outside 0–13 lands here. It opens the region screen without expecting a
            // result.
            val p = p1 as Vehicle
            val navigationHelper = settingsFragment.navigationHelper
            val activity = settingsFragment.activity
            val intent = Intent(navigationHelper.context, RegionAdminLevelActivity::class.java)
            intent.putExtra("EXTRA_VEHICLE", p)
            activity?.startActivity(intent)
            Unit
        }
    }
}
