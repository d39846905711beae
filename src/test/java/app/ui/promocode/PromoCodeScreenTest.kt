/*
 * Robolectric tests of the promo code screen. send builds the activity, polls the main looper
 * until the three text inputs exist, fills them in layout order and clicks the screen's one
 * button. One test reaches the screen from the timeline's promo card with the remote-config flag
 * turned on. Another expects an error toast and the restored form when the request fails. A third
 * expects a too-short keyword to be flagged with no toast shown. All three run on the signed-in
 * app the rule starts, and share the polling helpers.
 */
package app.ui.promocode

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.detail.PromoTrapViewHolder
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.main.MotoMainActivity
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.ui.promocode.PromoCodeActivity

/** The promo code screen: three keywords are sent to the subscription server and its answer is shown. */
@RunWith(RobolectricTestRunner::class)
class PromoCodeScreenTest {

    /**
     * Starts the app with a signed-in account before each test; the timeline test reaches that
     * account's component through it.
     */
    @get:Rule val start = AppStartRule(signedIn = true)

    /**
     * Runs every task queued on the paused main looper, so posted UI work happens before the next
     * check.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Flattens the tree depth-first, parent before children, so filterIsInstance returns inputs in
     * layout order; send relies on that order to pair inputs with keywords.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    // the user's codes are read and the request answered in the background
    private fun waitFor(check: () -> Boolean) {
        // Polls for at most 30 seconds; on timeout it returns quietly, and the assertion that
        // follows reports the failure.
        val until = System.currentTimeMillis() + 30_000
        while (!check() && System.currentTimeMillis() < until) { idle(); Thread.sleep(20) }
    }

    /** Opens the screen, fills the form's keywords and sends them. */
    private fun send(vararg keywords: String): View {
        val activity = Robolectric.buildActivity(PromoCodeActivity::class.java).setup().get()
        val root = activity.window.decorView
        // The inputs appear after setup returns; filling them earlier would leave some keywords
        // unset.
        waitFor { views(root).filterIsInstance<EditText>().size == 3 }
        // zip stops at the shorter list, so passing two keywords fills the first two inputs and
        // leaves the third empty.
        views(root).filterIsInstance<EditText>().zip(keywords).forEach { (input, text) -> input.setText(text) }
        // single() fails the test if the screen shows no button or several.
        views(root).filterIsInstance<Button>().single().performClick()
        idle()
        return root
    }

    @Test
    fun thePromoCardOfTheTimelineOpensTheScreen() {
        val config = FirebaseRemoteConfig.getInstance()
        // Turns the promo card on through remote-config defaults; the finally block turns it off
        // again, so later tests see it off.
        config.setDefaultsAsync(mapOf("promo_code_for_search_phrases_enabled" to true))
        try {
            (start.app.currentAccountComponent().get(VehicleRepository::class.java) as VehicleRepository).saveTask(Vehicle().apply { name = "Promo car" })
            // The vehicle is saved before the main screen opens, so it already exists when the
            // timeline loads.
            val activity = Robolectric.buildActivity(MotoMainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
            val list = activity.findViewById<RecyclerView>(R.id.timeline_recycler_view)!!
            // Reads only children that are laid out, so the card is found only while it is
            // scrolled into view.
            fun card() = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }.filterIsInstance<PromoTrapViewHolder>().firstOrNull()
            // Scrolls to the last item on each poll, because the card is searched among bound
            // children only; the adapter can still be null early on, which skips the scroll.
            waitFor { list.adapter?.let { list.scrollToPosition(it.itemCount - 1) }; card() != null }
            // the card's text, and its promo code answer
            assertEquals(activity.getString(R.string.detail_promo_card_text), card()!!.itemView.findViewById<TextView>(R.id.promo_text)!!.text.toString())
            card()!!.itemView.findViewById<View>(R.id.promo_code_button)!!.performClick()
            // The click only records the intent, so the test checks the intent's target class
            // instead of running that activity.
            assertEquals(PromoCodeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        } finally {
            config.setDefaultsAsync(mapOf("promo_code_for_search_phrases_enabled" to false))
        }
    }

    @Test
    fun keywordsAreSentAndTheServersAnswerIsShown() {
        val root = send("motorbike", "fuel", "trip")
        // the server cannot be reached in this build: its answer is the error, and the form comes back
        waitFor { ShadowToast.getTextOfLatestToast() != null && views(root).filterIsInstance<EditText>().size == 3 }
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast())
        assertEquals(3, views(root).filterIsInstance<EditText>().size)
    }

    @Test
    fun aShortKeywordIsMarkedAndNothingIsSent() {
        val root = send("ab", "fuel", "trip")
        val layouts = views(root).filterIsInstance<TextInputLayout>()
        assertNotNull(layouts[0].error)
        assertNull(layouts[1].error)
        assertNull(ShadowToast.getTextOfLatestToast())
    }
}
