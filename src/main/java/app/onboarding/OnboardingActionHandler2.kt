package app.onboarding

import app.consumers.ButtonGroupBinding

import app.callbacks2.CallbackHandler
import app.lambda.ActionLambda
import app.navigation.NavigationFunction
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.material.bottomsheet.BottomSheetDialog
import pl.taltaza.motolog.app.ui.onboarding.OnboardingFragment

/**
 * Tap action for the rows of the sign-in bottom sheet. `kind` selects the row:
 *   0 → starts the Google sign-in intent
 *   1 → starts the Facebook login with the "email" and "public_profile" permissions
 *   2 → opens a second bottom sheet with a text field and a button
 *   else → starts the FirebaseUI sign-in flow (request code 123)
 * Every row dismisses [dialog] afterwards.
 */
internal class OnboardingActionHandler2(
    private val fragment: OnboardingFragment,
    private val dialog: BottomSheetDialog,
    private val kind: Int,
) : Function1<Any?, Any> {

    /**
     * The argument is ignored and the result is always Unit, so callers only get the side effect
     * of the chosen row.
     */
    override fun invoke(p1: Any?): Any = with(OnboardingFragment.Companion) {
        when (kind) {
            0 -> {
                val navigationHelper = fragment.navigationHelper
                val activity = fragment.requireActivity()
                val options = navigationHelper.googleSignInOptions()
                val intent = GoogleSignIn.getClient(activity, options).signInIntent
                // The sheet is dismissed only after the sign-in intent is handed to the launcher.
                fragment.googleSignInLauncher.launch(intent)
                dialog.dismiss()
            }
            1 -> {
                fragment.prepareLogin()
                LoginManager.getInstance().logIn(fragment, fragment.callbackManager, listOf("email", "public_profile"))
                dialog.dismiss()
            }
            2 -> {
                val context = fragment.context
                // A detached fragment has no context; then no input sheet opens, but the first
                // sheet is still dismissed.
                if (context != null) {
                    val binding = ButtonGroupBinding.inflate(fragment.layoutInflater)
                    val inputDialog = BottomSheetDialog(context)
                    inputDialog.setContentView(binding.root)

                    fragment.bindSingle(EditTextWatcherFactory.watch(binding.editText))
                        .subscribe(NavigationFunction(ActionLambda(6, binding, fragment), 20))

                    fragment.bindSingle(ButtonClickEvents.clicks(binding.button))
                        .subscribe(CallbackHandler(binding, inputDialog, fragment, 5))

                    // Shown only after both subscriptions are in place, so no typing or button
                    // click happens before they exist.
                    inputDialog.show()
                }
                dialog.dismiss()
            }
            else -> {
                val signInIntent = fragment.signInIntentProvider.get().signInIntent()
                // The result comes back through onActivityResult with request code 123.
                fragment.startActivityForResult(signInIntent, 123)
                // Passing 0 for both animations turns off the transition; when the activity is
                // null this step is skipped.
                fragment.activity?.overridePendingTransition(0, 0)
                dialog.dismiss()
            }
        }
        Unit
    }
}
