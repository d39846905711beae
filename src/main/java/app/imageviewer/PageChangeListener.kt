/*
 * Copies the path of each newly selected page from the fragment's adapter into selectedImage,
 * which the print and share handler reads. Scroll callbacks are ignored.
 */
package app.imageviewer

import androidx.viewpager.widget.ViewPager

import pl.taltaza.motolog.app.firebase.attachment.view.AttachmentViewPagerFragment

class PageChangeListener(val fragment: AttachmentViewPagerFragment) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        fragment.selectedImage = fragment.adapter.imagePaths!![position]
    }

    override fun onPageScrollStateChanged(state: Int) {}
}
