package app.onboarding

import android.text.TextUtils
import android.util.Patterns
import android.widget.Toast
import binding.EmailFormBinding
import com.google.firebase.auth.FirebaseAuth
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import pl.taltaza.motolog.app.R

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
internal class OnboardingSignInHandler(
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
                val options = navigationHelper.createGoogleSignInOptions()
                val intent = GoogleSignIn.getClient(activity, options).signInIntent
                // The sheet is dismissed only after the sign-in intent is handed to the launcher.
                fragment.googleSignInLauncher.launch(intent)
                dialog.dismiss()
            }
            1 -> {
                fragment.prepareLogin()
                LoginManager.getInstance().logInWithReadPermissions(fragment, fragment.callbackManager, listOf("email", "public_profile"))
                dialog.dismiss()
            }
            2 -> {
                val context = fragment.context
                // A detached fragment has no context; then no input sheet opens, but the first
                // sheet is still dismissed.
                if (context != null) {
                    val binding = EmailFormBinding.inflate(fragment.layoutInflater)
                    val inputDialog = BottomSheetDialog(context)
                    inputDialog.setContentView(binding.root)

                    fragment.subscribeObservable(RxTextView.textChanges(binding.editText)) { email ->
                        // Submit is enabled only for a non-empty value that matches
                        // Patterns.EMAIL_ADDRESS.
                        binding.submitButton.isEnabled = !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()
                    }

                    // Submit looks the address up: an address with a password account goes on to
                    // the password sheet, any other to the sheet that creates the account. A failed
                    // lookup closes the sheet with the invalid-address message.
                    fragment.subscribeObservable(RxView.clicks(binding.submitButton)) {
                        val email = binding.editText.text.toString()
                        FirebaseAuth.getInstance().fetchSignInMethodsForEmail(email)
                            .addOnSuccessListener { result ->
                                inputDialog.dismiss()
                                fragment.showEmailEntryDialog(email, !result.signInMethods.orEmpty().contains("password"))
                            }
                            .addOnFailureListener {
                                inputDialog.dismiss()
                                Toast.makeText(fragment.ctx, fragment.getString(R.string.error_invalid_email), Toast.LENGTH_LONG).show()
                            }
                    }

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
