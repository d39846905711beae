/*
 * Runs one deferred side effect on its target, chosen by kind: kind 0 clears the fill presenter's
 * dataLoaded flag, kind 1 calls onComplete, kind 2 sets a per-user preference to true, and any
 * other kind re-enables the trip footer button.
 */
package app.fuel2

import app.stats.VehicleDashboardViewModel
import pl.taltaza.motolog.app.ui.trip.view.TripFooterViewHolder

class DeferredAction(@JvmField val target: Any?, @JvmField val kind: Int) : W4.a_2 {

    override fun run() {
        // Each kind casts target to a different type, so the creator must pair target and kind
        // correctly or the cast throws ClassCastException.
        when (kind) {
            0 -> (target as FillEditPresenter).dataLoaded = false
            1 -> (target as s5.d<*>).onComplete()
            2 -> (target as VehicleDashboardViewModel).run {
                // remembers per user that the one-time migration has been done
                rxPrefs.rxSharedPreferences
                        .a("ONE_TIME_LEGACY_MOTO_LOCATION_MIGRATION_PERFORMED_PREF_KEY" + appUserProvider.appUser.id, false)
                        .b(true)
            }
            else -> (target as TripFooterViewHolder).binding.button.isEnabled = true
        }
    }
}
