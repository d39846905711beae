/*
 * Holds the FirebaseAnalytics instance for the given Context and logs trap events two ways:
 * trackTrapOk sends T_TRAP_OK with the default locale, and the nested EventTracker forwards any
 * name with its params.
 */
package app.analytics2

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Locale
import javax.inject.Inject

class TrapAnalytics @Inject constructor(context: Context) {

    val firebaseAnalytics: FirebaseAnalytics =
        FirebaseAnalytics.getInstance(context)

    fun trackTrapOk() {
        val params = Bundle()
        params.putString("LANGUAGE_CODE", Locale.getDefault().toString())
        firebaseAnalytics.logEvent("T_TRAP_OK", params)
    }

    /** The trap cards' answers are logged here, their parameters first. */
    val tracker = EventTracker(firebaseAnalytics)

    class EventTracker(private val firebaseAnalytics: FirebaseAnalytics) {
        // params may be null; it is passed on unchanged, with the argument order swapped for
        // FirebaseAnalytics.logEvent.
        fun logEvent(params: Bundle?, name: String) {
            firebaseAnalytics.logEvent(name, params)
        }
    }

    companion object
}
