/*
 * Builds the attachment viewer with Robolectric for a signed-in app, passing arguments from
 * createArgs, and checks which page it opens on. The main looper is drained first so the pager
 * fragment is attached, and the fragment is then found by its TAG.
 */
package pl.taltaza.motolog.app.firebase.attachment.view

import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.AppStartRule

/** The viewer opens on the photo it is asked for, among the files it may page through. */
@RunWith(RobolectricTestRunner::class)
class AttachmentViewActivityTest {

    @get:Rule val start = AppStartRule(signedIn = true)

    @Test
    fun viewerShowsTheChosenPhoto() {
        val intent = Intent(start.app, AttachmentViewActivity::class.java).putExtras(AttachmentViewActivity.createArgs("/b.jpg", listOf("/a.jpg", "/b.jpg")))
        val viewer = Robolectric.buildActivity(AttachmentViewActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val pager = viewer.supportFragmentManager.findFragmentByTag(AttachmentViewPagerFragment.TAG) as AttachmentViewPagerFragment
        // /b.jpg is the second entry of the list given to createArgs, so the pager must sit on
        // index 1.
        assertEquals(1, pager.binding.viewPager.currentItem)
    }
}
