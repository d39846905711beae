package app.analytics

import android.os.Bundle

/** Logs the app's analytics events (app.analytics2.FirebaseAnalyticsTracker). */
interface AnalyticsArch {
    fun logEvent(name: String, params: Bundle)
}
