package app.onboarding

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import javax.inject.Inject

/**
 * Onboarding events, sent before the user has an account: the pages viewed and the page the
 * onboarding ended on.
 */
class AnalyticsWithoutAccount @Inject constructor(context: Context) {

    val tracker: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    /** The first onboarding (the "later" button shown) ended. */
    fun onOnboardingCompletedInitial(viewedPages: String, page: String) {
        tracker.logEvent("ONB_COMPLETED_INITIAL", pagesBundle(viewedPages, page))
    }

    /** A sign-in started from the app (no "later" button) ended. */
    fun onOnboardingCompleted(viewedPages: String, page: String) {
        tracker.logEvent("ONB_COMPLETED", pagesBundle(viewedPages, page))
    }

    /** A screen (a main tab or a plan group) was shown in [activity]. */
    fun trackScreen(activity: Activity, screenName: String) {
        tracker.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
            putString(FirebaseAnalytics.Param.SCREEN_CLASS, activity.javaClass.simpleName)
        })
    }

    private fun pagesBundle(viewedPages: String, page: String) = Bundle().apply {
        putString("ONB_PAGES_VIEWED", viewedPages)
        putString("ONB_PAGE", page)
    }
}
