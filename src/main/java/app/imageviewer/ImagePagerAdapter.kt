/*
 * Supplies one ImagePageFragment per path in imagePaths. The list must be set, with no null
 * entries, before the pager asks for pages.
 */
package app.imageviewer

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class ImagePagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    var imagePaths: List<String?>? = null

    override fun getCount(): Int {
        return imagePaths!!.size
    }

    override fun getItem(position: Int): Fragment {
        return imagePaths!![position]?.let { ImagePageFragment.newInstance(it) }!!
    }

    /**
     * Returning PagerAdapter.POSITION_NONE makes the pager rebuild every page after
     * notifyDataSetChanged.
     */
    override fun getItemPosition(`object`: Any): Int {
        return -2
    }
}
