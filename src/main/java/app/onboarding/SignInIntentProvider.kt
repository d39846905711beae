package app.onboarding

import android.content.Intent
import com.firebase.ui.auth.AuthUI
import javax.inject.Inject

/**
 * Builds the FirebaseUI sign-in intent of the onboarding's e-mail row: e-mail sign-in, with an
 * anonymous user upgraded to the account it signs in to.
 */
class SignInIntentProvider @Inject constructor() {
    fun signInIntent(): Intent =
        AuthUI.getInstance()
            .createSignInIntentBuilder()
            .setAvailableProviders(listOf(AuthUI.IdpConfig.EmailBuilder().build()))
            .enableAnonymousUsersAutoUpgrade()
            .build()
}
