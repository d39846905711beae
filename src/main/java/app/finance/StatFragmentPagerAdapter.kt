package app.finance

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import pl.taltaza.motolog.app.ui.stat.StatTab

/**
 * The statistics pages in tab order. The reports page is left out while reportsVisible is false.
 */
class StatFragmentPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    var reportsVisible: Boolean = true

    val pages: List<StatTab>
        get() = StatTab.values().filter { it != StatTab.REPORTS || reportsVisible }

    /** The page itself when it is shown, else the nearest shown page before it, else the first. */
    fun findPageOrLower(page: StatTab): StatTab =
        pages.lastOrNull { it.ordinal <= page.ordinal } ?: pages.first()

    override fun getItemCount(): Int = pages.size

    override fun createFragment(position: Int): Fragment =
        pages[position].fragmentProvider.invoke() as Fragment

    override fun getItemId(position: Int): Long = pages[position].id.toLong()

    override fun containsItem(itemId: Long): Boolean = pages.any { it.id.toLong() == itemId }
}
