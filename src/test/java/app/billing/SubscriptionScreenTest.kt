/*
 * Opens the subscription screen with neither a store nor a subscription server behind it and
 * checks its toolbar. With no account created, the sign-in action opens SignInActivity; with a
 * created account, the title shows the user's label, and a refresh leaves purchased false with the
 * screen still open.
 */
package app.billing

import android.os.Looper
import androidx.appcompat.widget.Toolbar
import com.google.firebase.auth.FirebaseAuth
import component.Graph
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.billing.MotoBillingActivity
import pl.taltaza.motolog.app.ui.onboarding.SignInActivity
import purchase.PurchaseWorkScheduler
import java.util.UUID

/** The subscription screen (More -> subscription): no store and no subscription server, so nobody is paid. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionScreenTest {
    @get:Rule val start = AppStartRule(signedIn = true)

    /**
     * Builds the billing activity with no intent extras, then runs queued main-looper work so the
     * fragment and its toolbar exist before they are read.
     */
    private fun open(): MotoBillingActivity {
        val activity = Robolectric.buildActivity(MotoBillingActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * Reaches the toolbar through the fragment added under the tag "BILLING_FRAGMENT_ID"; the cast
     * fails if that fragment is absent, and requireView fails if its view has not been created.
     */
    private fun toolbar(activity: MotoBillingActivity) =
        (activity.supportFragmentManager.findFragmentByTag("BILLING_FRAGMENT_ID") as SubscriptionFragment)
            .requireView().findViewById<Toolbar>(R.id.toolbar)!!

    @Test
    fun anAnonymousUserIsSentToSignInFromTheSubscriptionScreen() {
        val activity = open()
        val toolbar = toolbar(activity)
        assertEquals(activity.getString(2131952869), toolbar.title)

        // performIdentifierAction returns true only when a handler consumed the sign-in item.
        assertTrue(toolbar.menu.performIdentifierAction(R.id.action_sign_in, 0))
        assertEquals(SignInActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aSignedInUserSeesTheirAccountAndStaysUnpaid() {
        // The account is created and the looper idled before the activity is set up, so the screen
        // starts with a signed-in user.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("driver-${UUID.randomUUID()}@example.com", "secret-1")
        shadowOf(Looper.getMainLooper()).idle()
        val activity = open()
        val toolbar = toolbar(activity)
        assertEquals(activity.billingPresenter.currentUser.displayLabel, toolbar.title)
        assertNotNull(toolbar.menu.findItem(R.id.action_refresh))

        // the refresh action asks again; the unreachable server confirms no purchase
        toolbar.menu.performIdentifierAction(R.id.action_refresh, 0)
        shadowOf(Looper.getMainLooper()).idle()
        val purchases = (start.app.currentAccountComponent() as Graph).get(PurchaseWorkScheduler::class.java) as PurchaseWorkScheduler
        assertFalse(purchases.purchased.value!!)
        assertFalse(activity.isFinishing)
    }
}
