package app.di4

import android.content.Context
import android.content.Intent
import pl.taltaza.motolog.app.ui.translation.TranslationOnboardingActivity
import javax.inject.Inject

/**
 * Holds the injected Context; this class declares no members itself.
 */
public class ContextProvider @Inject constructor(
    private val context: Context
) : ContextHolder {

    /** Opens the translation onboarding screen; from a plain context it starts a task of its own. */
    fun openTranslationOnboarding() {
        context.startActivity(Intent(context, TranslationOnboardingActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
