package app.di4

import android.content.Context
import android.net.Uri
import javax.inject.Inject
import pl.taltaza.motolog.app.R

/**
 * Holds the injected Context and email sender; declares no members itself.
 */
internal class FeedbackEmailHandler @Inject constructor(
    private val context: Context,
    private val sendEmailCall: EmailSendCall
) : CommonConstants {

    /** Opens the e-mail app with a message offering help with the translation (subject URI-encoded, as the others). */
    fun sendTranslationEmail() {
        (sendEmailCall as EmailClient).sendEmail(context.getString(R.string.share_feedback_motolog_email_address),
            Uri.encode(context.getString(R.string.translation_email_subject)), Uri.encode(""))
    }
}
