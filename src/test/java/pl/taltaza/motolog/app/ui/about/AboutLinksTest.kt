/*
 * Opens About from the main screen's More tab and follows links in the about text. openAbout
 * selects the More item and polls the shown lists for the section row whose item is ABOUT. It taps
 * that row and builds the activity it starts. follow finds the spanned text containing "Version"
 * and clicks the URL span whose text equals the link name. It then resolves the resulting intent
 * through the package manager, expects ContainerActivity and builds it with the resolved class.
 * The tests check each page's title and content, and that the toolbar's only image button finishes
 * the page.
 */
package pl.taltaza.motolog.app.ui.about

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import menu.MenuSection
import menu.SectionItem
import menu.SectionViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.main.MotoMainActivity

/** More → About: the about text's terms and libraries links open their pages in the app. */
@RunWith(RobolectricTestRunner::class)
class AboutLinksTest {
    @get:Rule val start = AppStartRule(signedIn = true)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(check: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!check() && System.currentTimeMillis() < until) { idle(); Thread.sleep(20) }
    }

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /**
     * Texts of every TextView in the activity, in the depth-first order given by views.
     */
    private fun texts(activity: Activity) = views(activity.window.decorView).filterIsInstance<TextView>().map { it.text.toString() }

    private fun <T : Activity> open(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).setup().get().also { idle() }

    /** Taps the about text's link named [name] and opens the screen the app resolves its intent to. */
    private fun follow(about: MotoAboutActivity, name: String): ContainerActivity {
        // The first Spanned TextView that contains "Version" is taken as the about text.
        val content = views(about.window.decorView).filterIsInstance<TextView>().first { it.text is Spanned && "Version" in it.text }
        val text = content.text as Spanned
        // single fails unless exactly one span covers precisely the name's text.
        text.getSpans(0, text.length, URLSpan::class.java).single { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() == name }
            .onClick(content)
        val intent = shadowOf(about).nextStartedActivity
        // Resolving the intent follows whatever activity the app's intent maps to. The !! fails if
        // no activity matches.
        val target = about.packageManager.resolveActivity(intent, 0)!!.activityInfo
        assertEquals(ContainerActivity::class.java.name, target.name)
        // setClassName pins the resolved component on a copy of the intent so that Robolectric can
        // build the activity from it.
        return open(ContainerActivity::class.java, Intent(intent).setClassName(target.packageName, target.name))
    }

    private fun openAbout(): MotoAboutActivity {
        val main = open(MotoMainActivity::class.java, Intent(Intent.ACTION_MAIN))
        main.findViewById<BottomNavigationView>(R.id.navigation_view)!!.selectedItemId = R.id.navigation_more
        fun row() = views(main.window.decorView).filterIsInstance<RecyclerView>().filter { it.isShown }
            .flatMap { list -> (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) } }
            .filterIsInstance<SectionViewHolder>().firstOrNull { (it.item as SectionItem).section == MenuSection.ABOUT }
        waitFor { row() != null }
        row()!!.itemView.performClick()
        // peek leaves the intent recorded, so nextStartedActivity on the next line can still take
        // it.
        waitFor { shadowOf(main).peekNextStartedActivity() != null }
        return open(MotoAboutActivity::class.java, shadowOf(main).nextStartedActivity)
    }

    @Test
    @Config(qualifiers = "h2000dp") // the More tab's About row stands below its other rows
    fun theTermsAndLibrariesLinksOpenTheirPages() {
        val about = openAbout()
        val terms = follow(about, "Terms of service")
        assertEquals("Terms of service", terms.supportActionBar!!.title)
        assertTrue(texts(terms).toString(), texts(terms).any { it.startsWith("Terms of service.") })

        // The same About activity is used again for the second link, since follow leaves it in
        // place.
        val libraries = follow(about, "Libraries")
        assertEquals("Libraries", libraries.supportActionBar!!.title)
        assertTrue(texts(libraries).any { "io.reactivex.rxjava2:rxjava" in it })
    }

    /** The page's toolbar back arrow (app.overview.ClickDispatcher kind 10) closes the page. */
    @Test
    @Config(qualifiers = "h2000dp")
    fun theTermsPagesBackArrowClosesIt() {
        val terms = follow(openAbout(), "Terms of service")
        assertFalse(terms.isFinishing)
        // single requires exactly one ImageButton inside the toolbar, and that button is taken as
        // the back arrow.
        views(terms.findViewById<Toolbar>(R.id.toolbar)!!).filterIsInstance<ImageButton>().single().performClick()
        assertTrue(terms.isFinishing)
    }
}
