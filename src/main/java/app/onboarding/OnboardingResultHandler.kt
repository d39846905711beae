/*
 * Sign-in result callback, written as a Function1 so it can stand in for a lambda; it ignores its
 * argument and acts only on the kind fixed when it is built.
 */
package app.onboarding

import android.widget.Toast
import pl.taltaza.motolog.app.ui.onboarding.OnboardingFragment

/**
 * `kind == 0` finishes the host activity; otherwise an error toast is shown.
 */
internal class OnboardingResultHandler(
    private val fragment: OnboardingFragment,
    private val kind: Int,
) : Function1<Any?, Any> {

    override fun invoke(p1: Any?): Any = with(OnboardingFragment.Companion) {
        if (kind == 0) {
            // When the fragment has no activity, the safe call skips finishing.
            fragment.activity?.finish()
        } else {
            val message = fragment.getString(pl.taltaza.motolog.app.R.string.onboarding_sign_in_failed)
            Toast.makeText(fragment.ctx, message, Toast.LENGTH_LONG).show()
        }
        // Unit fills the Any return type.
        Unit
    }
}
