/*
 * Hosts the HTML text fragment in a bare activity. It checks that the fragment renders its markup
 * as styled text with one working link, and that it reports its title to the host through the
 * title callback.
 */
package app.fragments

import android.text.Spanned
import android.text.style.URLSpan
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import title.TitleHost

@RunWith(RobolectricTestRunner::class)
class HtmlTextFragmentTest {

    /**
     * Keeps the title it was passed so that the assertion can read it.
     */
    class Host : FragmentActivity(), TitleHost {
        var shownTitle: String? = null
        override fun showTitle(title: String) {
            shownTitle = title
        }
    }

    @Test
    fun aboutPageShowsHtmlWithLinksAndReportsItsTitle() {
        val controller = Robolectric.buildActivity(Host::class.java).setup()
        val host = controller.get()
        // The container gets id 1 so that the transaction below can add the fragment into it.
        host.setContentView(FrameLayout(host).apply { id = 1 })
        host.supportFragmentManager.beginTransaction()
            .add(1, HtmlTextFragment.newInstance("About", "Version <b>3</b> <a href=\"https://policies.example\">Privacy</a>"))
            .commitNow()

        val content = host.findViewById<TextView>(app.R.id.content)!!
        // The tags are removed, and only the bold digit and the link label stay in the text.
        assertEquals("Version 3 Privacy", content.text.toString())
        val links = (content.text as Spanned).getSpans(0, content.text.length, URLSpan::class.java)
        // single() fails if there are zero spans or more than one, so exactly one URL span must
        // exist.
        assertEquals("https://policies.example", links.single().url)
        assertEquals("About", host.shownTitle)
    }
}
