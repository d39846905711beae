package app.analytics2

import android.content.Context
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
        // The cast requires appUser to be an AppUser2; any other AppUser fails with
        // ClassCastException at construction.
        firebaseAnalytics.setUserId((appUser as AppUser2).userId)
    }

    companion object
}
