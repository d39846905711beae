/*
 * Lets the handler classes be passed where the stream and tab APIs expect a Consumer, Function,
 * Predicate or TabConfigurationStrategy. In accept and apply, kind picks the type the target is
 * cast to, while onConfigureTab and test ignore kind. A kind paired with a target of another type
 * throws ClassCastException at the cast.
 */
package app.billdetail

import W4.Consumer
import W4.Function
import W4.Predicate
import app.bill3.ItemMapper
import app.callbacks2.TaskLambda
import app.finance.ReportFlowMapper
import app.finance.StatsActivityCallback
import app.tags.TagListTransform
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import pl.taltaza.android.arch.dagger.SignInObserver
import pl.taltaza.motolog.app.ui.common.LocationPermissionAction
import pl.taltaza.motolog.app.ui.stat.StatTab
import pl.taltaza.motolog.app.ui.stat.StatsActivity
import tripreport.DispatchLambda

class CallbackAdapter(private val target: Any, private val kind: Int) : Consumer<Any?>, Function<Any, Any?>, TabLayoutMediator.TabConfigurationStrategy, Predicate<Any> {

    /**
     * The target's return value is dropped. Kinds not listed here, such as 4 or 5, expect a
     * LocationPermissionAction.
     */
    override fun accept(p1: Any?) {
        when (kind) {
            0, 1 -> {
                val tmp = target
                (tmp as BillRecurrenceHandler).invoke(p1)
            }
            2, 3 -> {
                val tmp = target
                (tmp as BillActionHandler2).invoke(p1)
            }
            20, 21 -> (target as SignInObserver).invoke(p1)
            22 -> (target as DispatchLambda).invoke(p1)
            23 -> (target as ItemMapper).invoke(p1)
            24, 25, 26, 27, 28 -> (target as TagListTransform).invoke(p1)
            6, 7 -> (target as StatsActivityCallback).invoke(p1)
            else -> (target as LocationPermissionAction).invoke(p1)
        }
    }

    /**
     * Only kinds 9, 10, 13, 15 and 16 leave ItemMapper; every other kind, 4 and 8 included, calls
     * ItemMapper.
     */
    override fun apply(p0: Any): Any? {
        return when(kind) {
            4 -> (target as ItemMapper).invoke(p0)
            9, 13, 16 -> (target as ReportFlowMapper).invoke(p0)
            10 -> (target as TaskLambda).invoke(p0)
            8 -> (target as ItemMapper).invoke(p0)
            11, 12, 14 -> (target as ItemMapper).invoke(p0)
            15 -> (target as TagListTransform).invoke(p0)
            else -> (target as ItemMapper).invoke(p0)
        }
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // Needs a StatsActivity target, whatever the kind.
        val statsActivity = target as StatsActivity
        val tabs = statsActivity.statFragmentPagerAdapter.tabs()
        // positions outside the adapter's tabs fall back to the vehicle tab
        val statTab = if (position >= 0 && position < tabs.size) tabs[position] else StatTab.VEHICLE
        tab.setText(statsActivity.getString(statTab.titleResId))
    }

    override fun test(p0: Any): Boolean {
        // A non-Boolean result from the ItemMapper throws at the cast.
        return (target as ItemMapper).invoke(p0) as Boolean
    }
}
