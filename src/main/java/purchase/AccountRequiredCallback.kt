package purchase

import androidx.fragment.app.FragmentActivity

/**
 * What a screen does when an action needs a signed-in account (AppModule.SignInRedirector sends
 * the user to sign in).
 */
interface AccountRequiredCallback {
    fun redirectToSignIn(context: FragmentActivity)
}
