/*
 * Adapts one fragment to many single-argument callbacks. The kind fixed at construction picks one
 * branch of invoke, and that branch either writes a preference summary, opens a vehicle screen or
 * chooses the borders source. Each instance does only one job, so a caller makes one instance per
 * kind and passes it wherever a function of one argument is expected. Every branch except 13
 * returns Unit.
 */
package app.ontheroad.settings

import android.content.Intent
import android.text.Spannable
import androidx.preference.Preference
import pl.taltaza.motolog.app.ui.ontheroadsettings.OnTheRoadSettingsFragment
import pl.taltaza.motolog.app.ui.region.RegionAdminLevelActivity
import pl.taltaza.motolog.app.ui.tripmode.list.TripModeListActivity
import pl.taltaza.motolog.common.model.vehicle.Vehicle

class OnTheRoadSettingsHandler(
        val settingsFragment: OnTheRoadSettingsFragment, val kind: Int) : Function1<Any?, Any?> {

    /**
     * Kinds 0 to 8 share one pattern: read a key from string resources, look up the preference
     * with that key, then set its summary. If no preference has that key, the ?. call skips the
     * update without failing.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val summary = p1 as String?
            settingsFragment.findPreference<Preference>(settingsFragment.getString(2131952514))?.setSummary(summary)
            Unit
        }
        1 -> {
            val summary = p1 as String?
            settingsFragment.findPreference<Preference>(settingsFragment.getString(2131952507))?.setSummary(summary)
            Unit
        }
        2 -> {
            val summary = p1 as String?
            settingsFragment.findPreference<Preference>(settingsFragment.getString(2131952516))?.setSummary(summary)
            Unit
        }
        3 -> {
            val summary = p1 as String?
            settingsFragment.findPreference<Preference>(settingsFragment.getString(2131952497))?.setSummary(summary)
            Unit
        }
        4 -> {
            // Kinds 4 to 6 cast to a non-null String, unlike kinds 0 to 3, 7 and 8. A null
            // argument therefore throws a cast exception here instead of setting a null summary.
            val summary = p1 as String
            settingsFragment.findPreference<Preference>(settingsFragment.getString(2131952512))?.setSummary(summary)
            Unit
        }
        5 -> {
            val summary = p1 as String
            settingsFragment.findPreference<Preference>(settingsFragment.getString(2131952490))?.setSummary(summary)
            Unit
        }
        6 -> {
            val summary = p1 as String
            settingsFragment.findPreference<Preference>(settingsFragment.getString(2131952503))?.setSummary(summary)
            Unit
        }
        7 -> {
            val summary = p1 as String?
            settingsFragment.findPreference<Preference>(settingsFragment.getString(2131952492))?.setSummary(summary)
            Unit
        }
        8 -> {
            val summary = p1 as String?
            settingsFragment.findPreference<Preference>(settingsFragment.getString(2131952485))?.setSummary(summary)
            Unit
        }
        9 -> {
            // True blanks the summary. False replaces it with text from a string resource, so
            // invoke(false) always shows that fixed text, whatever was shown before.
            val clearSummary = p1 as Boolean
            val preference = settingsFragment.findPreference<Preference>(settingsFragment.getString(2131952501))
            if (clearSummary) preference?.setSummary("") else preference?.setSummary(2131952710)
            Unit
        }
        10 -> {
            // The argument is a Spannable, so the caller can pass styled text. A null argument is
            // allowed here.
            val summary = p1 as Spannable?
            settingsFragment.findPreference<Preference>(settingsFragment.getString(2131952488))?.summary = summary
            Unit
        }
        11 -> {
            val vehicle = p1 as Vehicle
            val navigationHelper = settingsFragment.navigationHelper
            val activity = settingsFragment.activity
            // The intent is built even when the fragment has no activity. activity?. then drops
            // it, so nothing starts while the fragment is detached. Request code 21 lets the
            // activity's onActivityResult tell this return apart.
            val intent = Intent(navigationHelper.context, TripModeListActivity::class.java)
            intent.putExtra("EXTRA_VEHICLE", vehicle)
            activity?.startActivityForResult(intent, 21)
            Unit
        }
        12 -> {
            val vehicle = p1 as Vehicle
            // Navigation is left to the helper, which receives the activity as it is, even when it
            // is null.
            settingsFragment.navigationHelper.openTripAutoModeList(settingsFragment.activity, vehicle)
            Unit
        }
        13 -> {
            val installed = p1 as Boolean
            // Borders already installed: continue with the presenter's source, otherwise start the install
            if (installed) settingsFragment.tripSettingsPresenter.bordersSource.firstElement() else {
                settingsFragment.borderManager.installBordersModule()
                // Returning an empty Maybe means subscribers complete with no value while the
                // install is started. The installed case instead takes only the first emission of
                // the presenter's source.
                io.reactivex.Maybe.empty<Any>()
            }
        }
        else -> {
            // Any kind not listed lands here, including values above 13 or below 0. This branch
            // uses plain startActivity, so no result comes back.
            val vehicle = p1 as Vehicle
            val navigationHelper = settingsFragment.navigationHelper
            val activity = settingsFragment.activity
            val intent = Intent(navigationHelper.context, RegionAdminLevelActivity::class.java)
            intent.putExtra("EXTRA_VEHICLE", vehicle)
            activity?.startActivity(intent)
            Unit
        }
    }
}
