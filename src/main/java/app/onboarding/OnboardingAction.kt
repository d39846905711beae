/*
 * Rx consumer for an OnboardingActivity whose action is fixed by kind: kind 0 finishes the
 * activity, and every other kind resolves the current user through the application and sets it
 * with the flag false.
 */
package app.onboarding

import app.auth2.AuthAwareApplication
import io.reactivex.functions.Consumer
import pl.taltaza.motolog.app.ui.onboarding.OnboardingActivity

class OnboardingAction(
    private val activity: OnboardingActivity,
    private val kind: Int,
) : Consumer<Any> {
    override fun accept(obj: Any) {
        val activity = activity
        when (kind) {
            0 -> {
                val defaultIndex = OnboardingActivity.DEFAULT_INDEX
                activity.finish()
            }
            else -> {
                val defaultIndex = OnboardingActivity.DEFAULT_INDEX
                val application = activity.application
                // Throws ClassCastException if the application does not implement
                // AuthAwareApplication.
                val baseApplication = application as AuthAwareApplication
                baseApplication.setCurrentUser(baseApplication.resolveCurrentUser(), false)
            }
        }
    }
}
