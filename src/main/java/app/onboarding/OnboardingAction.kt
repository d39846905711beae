package app.onboarding

import app.reactive.ValueConsumer
import pl.taltaza.android.arch.application.DaggerApplication
import pl.taltaza.motolog.app.ui.onboarding.OnboardingActivity

/**
 * Kind 0 finishes the activity. Any other kind re-applies the resolved current user.
 */
class OnboardingAction(
    private val activity: OnboardingActivity,
    private val kind: Int,
) : ValueConsumer<Any> {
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
                // Throws ClassCastException unless the application is a DaggerApplication.
                val baseApplication = application as DaggerApplication
                baseApplication.setCurrentUser(baseApplication.resolveCurrentUser(), false)
            }
        }
    }
}
