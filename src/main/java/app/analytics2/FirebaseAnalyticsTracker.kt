/*
 * Wraps the FirebaseAnalytics instance for the given Context, sets the user's id on it at
 * construction, and forwards logEvent calls to it in either argument order.
 */
package app.analytics2

import android.content.Context
import android.os.Bundle
import app.analytics.AnalyticsArch
import app.user2.AppUser
import app.user2.AppUser2
import com.google.firebase.analytics.FirebaseAnalytics
import javax.inject.Inject

class FirebaseAnalyticsTracker @Inject constructor(
    context: Context,
    appUser: AppUser,
) : AnalyticsArch {

    val firebaseAnalytics: FirebaseAnalytics

    init {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        // appUser must be an AppUser2, or this cast throws ClassCastException during construction.
        firebaseAnalytics.setUserId((appUser as AppUser2).userId)
    }

    override fun logEvent(name: String, params: Bundle) {
        firebaseAnalytics.logEvent(name, params)
    }

    /** The tracker as the subscription buttons log through it (params first). */
    val analytics: FirebaseAnalyticsTracker get() = this

    /**
     * Swaps the arguments and delegates to the override, so both orders reach
     * FirebaseAnalytics.logEvent.
     */
    fun logEvent(params: Bundle, name: String) = logEvent(name, params)

    companion object
}
