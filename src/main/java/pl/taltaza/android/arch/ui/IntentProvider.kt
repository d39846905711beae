package pl.taltaza.android.arch.ui

import android.content.Context
import android.content.Intent
import javax.inject.Inject
import pl.taltaza.motolog.app.ui.onboarding.OnboardingActivity

/** The screen a signed-out user is sent to: the onboarding. */
class IntentProvider @Inject constructor() {
    fun createIntent(context: Context): Intent = Intent(context, OnboardingActivity::class.java)
}
