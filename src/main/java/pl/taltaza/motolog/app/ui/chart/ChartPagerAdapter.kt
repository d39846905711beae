package pl.taltaza.motolog.app.ui.chart

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import pl.taltaza.motolog.app.ui.stat.StatTab

/** The statistics pages of the chart screen, in tab order. */
class ChartPagerAdapter(private val context: Context, fragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val pages = StatTab.values()

    /** The position of the page with this id; the first page for an unknown id. */
    fun getPosition(pageId: Int): Int = pages.indexOfFirst { it.id == pageId }.coerceAtLeast(0)

    override fun getCount(): Int = pages.size

    override fun getItem(position: Int): Fragment = pages[position].fragmentProvider.invoke() as Fragment

    override fun getPageTitle(position: Int): CharSequence = context.getString(pages[position].titleResId)
}
