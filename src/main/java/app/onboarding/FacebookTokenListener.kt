package app.onboarding

import app.auth3.MotoAuthCredentialExternal as ExternalCredential
import com.facebook.AccessToken
import com.facebook.AccessTokenTracker
import com.google.firebase.auth.FacebookAuthCredential
import pl.taltaza.motolog.app.ui.onboarding.OnboardingFragment
import java.util.Date

/**
 * Tracks Facebook access token changes. A new [AccessToken] is turned into a
 * [FacebookAuthCredential] and passed to [OnboardingFragment.signInWithCredential].
 */
class FacebookTokenListener(
    private val fragment: OnboardingFragment,
) : AccessTokenTracker() {

    override fun onCurrentAccessTokenChanged(oldAccessToken: AccessToken?, newAccessToken: AccessToken?) {
        newAccessToken.toString()
        // A null new token, as on logout, signs nothing in.
        if (newAccessToken != null) {
            with(OnboardingFragment.Companion) {
                Date().after(newAccessToken.expires)
                newAccessToken.permissions.toString()
                // The raw token string becomes a Firebase credential; the two actions are passed
                // along with it to signInWithCredential.
                fragment.signInWithCredential(
                    ExternalCredential(FacebookAuthCredential(newAccessToken.token)),
                    // nothing more to do on either outcome
                    { Unit },
                    { Unit },
                )
            }
        }
    }
}
