/*
 * Sends a user's message to the feedback address through EmailClient.
 */
package app.di4

import android.content.Context
import android.net.Uri
import pl.taltaza.motolog.app.R
import app.user2.AuthStateHolder
import javax.inject.Inject

internal class UserEmailHandler @Inject constructor(
    private val context: Context,
    private val sendEmailCall: EmailSendCall,
    private val appUserProvider: AuthStateHolder
) : UserEmailSource {
    /**
     * The message is the subject and, after a User id line, the body; both are URI-encoded, and a
     * null id appears as the text null.
     */
    override fun sendEmail(message: String) {
        (sendEmailCall as EmailClient).sendEmail(context.getString(R.string.share_feedback_motolog_email_address),
            Uri.encode(message), Uri.encode("User id: ${appUserProvider.currentUser.id}\n$message"))
    }
}
