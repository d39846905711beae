/*
 * Tags Firebase analytics and crash reports with the signed-in Firebase Auth user, clears that
 * user id on reset, and sends caught exceptions to Crashlytics.
 */
package theme

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import javax.inject.Inject

/** The screens' [ThemeProvider]: analytics and crash reports carry the signed-in user's id. */
class UserAnalyticsTracker @Inject constructor(context: Context) : ThemeProvider {

    private val analytics = FirebaseAnalytics.getInstance(context)

    override fun setupSnapshotUserUid() {
        val uid = FirebaseAuth.getInstance().currentUser?.uid
        analytics.setUserId(uid)
        // When signed out, uid is null: Analytics gets null while Crashlytics gets an empty
        // string, the same value resetAnalytics sets.
        FirebaseCrashlytics.getInstance().setUserId(uid ?: "")
    }

    override fun resetAnalytics() {
        analytics.resetAnalyticsData()
        FirebaseCrashlytics.getInstance().setUserId("")
    }

    override fun trackCrash(error: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(error)
    }
}
