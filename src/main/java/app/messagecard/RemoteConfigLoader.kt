/*
 * Keeps in-app defaults for remote flags and the translation text, and triggers a remote-config
 * refresh. fetchRemoteConfig works only after firebaseConfig has been set from outside. When that
 * field is null, the call returns without doing anything. A refresh is asynchronous: activate runs
 * later, in the completion listener. Until then the previously active values stay in effect.
 * Failures are sent to Crashlytics instead of being thrown.
 */
package app.messagecard

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import javax.inject.Inject

class RemoteConfigLoader @Inject constructor(
        private val gson: Gson,
        private val crashlytics: FirebaseCrashlytics
) : RemoteConfigLazy {

    /**
     * Boolean flags default to false. The user-id lists default to the JSON text of an empty
     * array, so parsing them gives no ids.
     */
    private val defaultValues: Map<String, Any> = mapOf(
            Pair("translation_onboarding_text_v1__display_language__language_code", "<br /><br /><h1>So...</h1> ...you have noticed a missing/poor translation?<br /><br /><h5>It is simple and easy to suggest a correction</h5><h2><a href=https://crowdin.com/project/example-project/invite?h=INVITE_HASH_PLACEHOLDER>How it works?</a></h2><br /><br /><br /><br />As always, please send any questions you might have to: <a href=mailto:translations@app.example?subject=Motolog+Translation+Initiative>translations@app.example</a>"),
            Pair("translation_trap_enabled", false),
            Pair("promo_code_for_search_phrases_enabled", false),
            Pair("record_precise_locations", false),
            Pair("record_precise_location_user_id", "[]"),
            Pair("report_debug_info_user_id", "[]")
    )

    var firebaseConfig: FirebaseRemoteConfig? = null;

    fun fetchRemoteConfig() {
        // Does nothing until firebaseConfig is assigned. A fetched config is activated; a failed
        // fetch is reported.
        firebaseConfig?.let {
            // The safe call on fetch() means a null task adds no listener. A failed task whose
            // exception is null is neither activated nor reported.
            it.fetch()
                    ?.addOnCompleteListener { task ->
                        if (task.isSuccessful) it.activate() else task.exception?.let { e -> crashlytics.recordException(e) }
                    }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
