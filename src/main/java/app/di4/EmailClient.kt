/*
 * Starts the device's mail app with a prefilled mailto message, and shows a long toast instead of
 * throwing when the activity cannot be started.
 */
package app.di4

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import javax.inject.Inject

public class EmailClient @Inject constructor(
    private val context: Context
) : EmailSendCall {
    fun sendEmail(emailAddress: String, subject: String, body: String) {
        val context = context
        val emailIntent = buildEmailIntent(emailAddress, subject, body)
        try {
            context.startActivity(emailIntent)
        } catch (ex: Exception) {
            Toast.makeText(context, "Unable to start email client. Please send us your feedback at feedback@app.example", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Subject and body are concatenated as given, so callers must URI-encode them first; e.g.
     * subject Hi there is passed as Hi%20there.
     */
    fun buildEmailIntent(emailAddress: String, subject: String, body: String): Intent {
        val uriText = "mailto:" + emailAddress +
            "?subject=" + subject + "&body=" + body
        val emailIntent = Intent("android.intent.action.SENDTO")
        // NEW_TASK lets the start succeed when the injected Context is not an Activity.
        emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        emailIntent.setData(Uri.parse(uriText))
        return emailIntent
    }
}
