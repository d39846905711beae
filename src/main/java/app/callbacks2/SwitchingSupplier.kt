package app.callbacks2

import android.util.Patterns
import app.navigation.MainTab
import app.navigation.NoVehicleTab

/**
 * Shared no-argument function of several features (R8 merged their lambdas into one class);
 * [kind] selects what it supplies.
 */
class SwitchingSupplier(@JvmField val kind: Int) : () -> Any? {

    override fun invoke(): Any? {
        return when (kind) {
            // Fragment factories of the main screen's tabs.
            2 -> MainTab.newTimelineFragment()
            3 -> MainTab.newDashboardFragment()
            4 -> MainTab.newTripFragment()
            5 -> MainTab.newMoreFragment()
            6 -> NoVehicleTab.newNoVehicleFragment()

            // Dependencies' patterns, built lazily: 19 and 20 location ids, 21 the phone number the
            // sharing dialog accepts (PermissionFormClickListener, as phoneNumberRegex). The location
            // id patterns are not in the tree, so they match nothing: the match and details controls
            // stay hidden. The phone number is the platform's pattern of one.
            19, 20 -> Regex("(?!)")
            21 -> Patterns.PHONE.toRegex()

            // TorraTroPropSync.uploadRevision: no location stands in when none is found by id.
            22 -> null

            // Sign-in callbacks with nothing to do (AuthManager 7, onboarding 15 to 18).
            else -> Unit
        }
    }
}
