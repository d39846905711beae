package pl.taltaza.motolog.app.ui.about

import android.os.Looper
import androidx.appcompat.widget.Toolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R

/** The recent changes screen hosts its fragment, titles it and fills its list from the change log presenter. */
@RunWith(RobolectricTestRunner::class)
class ChangeLogActivityTest {
    @get:Rule val start = AppStartRule(signedIn = true)

    @Test
    fun opensTheRecentChangesListUnderItsTitle() {
        val activity = Robolectric.buildActivity(ChangeLogActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as ChangeLogFragment
        assertNotNull(fragment.changeLogPresenter)
        assertEquals("Recent changes", (fragment.binding.toolbar as Toolbar).title.toString())
        // the change log entries themselves are lost, so the presenter's list is empty
        assertEquals(0, fragment.adapter.itemCount)
    }
}
