/*
 * Builds a feedback e-mail with OS, build, device, user and locale details, hands it to
 * EmailClient, then copies the app's SharedPreferences into Firebase Realtime Database in the
 * background. buildShareContent produces the parts and sendFeedback sends them, then schedules
 * uploadPreferences, which writes a new node keyed by the current time.
 */
package app.di4

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import app.user2.AuthStateHolder
import com.google.firebase.database.FirebaseDatabase
import dagger.Lazy
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import javax.inject.Inject
import pl.taltaza.motolog.app.R

public class ShareAppHandler @Inject constructor(
    private val context: Context,
    val sendEmailCall: EmailSendCall,
    private val appUserProvider: AuthStateHolder,
    private val sharedPreferences: SharedPreferences,
    private val firebaseDatabaseLazy: Lazy<FirebaseDatabase>
) : ShareAppSource {
    /**
     * Returns address, subject and message in that order; only the address stays unencoded,
     * because EmailClient puts subject and message straight into the mailto query.
     */
    fun buildShareContent(): Triple<String, String, String> {
        val context = context
        val address = context.getString(R.string.share_feedback_motolog_email_address)
        val subject = context.getString(R.string.share_feedback_email_subject)
        val encodedSubject = Uri.encode(subject)
        // Version code and name of this build, reported in the feedback message
        val versionCode = 334
        val version = "3.23.66"
        val user = appUserProvider.currentUser
        val userIdValue = user.id
        // A null id becomes an empty string in the message.
        val userId = if (userIdValue != null) userIdValue else ""
        val locale = Locale.getDefault()
        // Locale.toString gives forms such as en_US.
        val localeString = locale.toString()
        val message = context.getString(R.string.share_feedback_email_message, Build.VERSION.RELEASE, version, versionCode, Build.MODEL, Build.MANUFACTURER, userId, localeString)
        val encodedMessage = Uri.encode(message)
        return Triple(address, encodedSubject, encodedMessage)
    }

    /**
     * The upload is scheduled only after the email start returns, and it runs on an io thread, so
     * this method does not wait for it; the cast requires the bound EmailSendCall to be
     * EmailClient.
     */
    fun sendFeedback() {
        val content = buildShareContent()
        val address = content.first
        val subject = content.second
        val message = content.third
        (sendEmailCall as EmailClient).sendEmail(address as String, subject as String, message as String)
        // After the email intent is started, the app's preferences are written in the background
        // under feedback_pref/<user id>/<millis>, so support can read them with the message.
        Observable.just(Any())
            .subscribeOn(Schedulers.io())
            .subscribe { uploadPreferences() }
    }

    private fun uploadPreferences() {
        // Without a user id nothing is written.
        val userId: String = appUserProvider.currentUser.id ?: return
        val reference = firebaseDatabaseLazy.get().getReference()
            .child("feedback_pref")
            .child(userId)
            .child(System.currentTimeMillis().toString())
        // Keeps the preferences map's iteration order; e.g. key a.b#c is stored as a_b_c, and a
        // string set becomes a list.
        val values = LinkedHashMap<String, Any?>()
        for ((key, value) in sharedPreferences.all) {
            // Firebase keys may not contain '.', '#', '$', '[' or ']'; collections go as lists.
            values[key.replace(".", "_").replace("#", "_").replace("\$", "_").replace("[", "_").replace("]", "_")] =
                if (value is Collection<*>) value.toList() else value
        }
        // Two calls in the same millisecond target the same node, and the later write replaces the
        // earlier one.
        reference.setValue(values)
    }
}
