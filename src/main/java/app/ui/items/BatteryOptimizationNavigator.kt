/*
 * Callback that ignores the value it accepts and opens BatteryOptimizationActivity from the owning
 * view holder's activity. It builds the intent with the holder's navigation helper context. Kind 0
 * and every other kind start the same activity.
 */
package app.ui.items

import android.content.Intent
import pl.taltaza.motolog.app.ui.batteryoptimization.BatteryOptimizationActivity

class BatteryOptimizationNavigator(val owner: BatteryOptimizationViewHolder,
                                   val kind: Int) : W4.e<Any> {
    override fun accept(t: Any) {
        when(kind) {
            0 -> {
                val navigator = owner.navigationHelper
                owner.activity.run { startActivity(
                        Intent(navigator.getContext(), BatteryOptimizationActivity::class.java)) }
            }
            else -> {
                val navigator = owner.navigationHelper
                owner.activity.run { startActivity(
                        Intent(navigator.getContext(), BatteryOptimizationActivity::class.java)) }
            }
        }
    }
}
