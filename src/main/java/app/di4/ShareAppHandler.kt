package app.di4

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import app.bluetooth2.DelegatingConsumer
import app.common.ShareContent
import app.di5.LazyInstances
import app.user2.AuthStateHolder
import com.google.firebase.database.FirebaseDatabase
import dagger.Lazy
import io.reactivex.rxjava3.core.Observable
import java.util.Locale
import javax.inject.Inject

public class ShareAppHandler @Inject constructor(
    private val context: Context,
    private val sendEmailCall: EmailSendCall,
    private val appUserProvider: AuthStateHolder,
    private val sharedPreferences: SharedPreferences,
    private val firebaseDatabaseLazy: Lazy<FirebaseDatabase>
) : ShareAppSource {
    /**
     * Subject and message are URI-encoded here so they fit a mailto query; the address is returned
     * as read.
     */
    fun buildShareContent(): ShareContent {
        val context = context
        val address = context.getString(R.string.share_feedback_motolog_email_address)
        val subject = context.getString(R.string.share_feedback_email_subject)
        val encodedSubject = Uri.encode(subject)
        // Version code and name of this build, reported in the feedback message
        val versionCode = 334
        val version = "3.23.66"
        val user = appUserProvider.currentUser
        val userIdValue = user.id
        // A null user id becomes an empty string in the message.
        val userId = if (userIdValue != null) userIdValue else ""
        val locale = Locale.getDefault()
        val localeString = locale.toString()
        // Argument order must match the placeholders in share_feedback_email_message: OS release,
        // version name, version code, model, manufacturer, user id, locale.
        val message = context.getString(R.string.share_feedback_email_message, Build.VERSION.RELEASE, version, versionCode, Build.MODEL, Build.MANUFACTURER, userId, localeString)
        val encodedMessage = Uri.encode(message)
        return ShareContent(address, encodedSubject, encodedMessage)
    }

    fun sendFeedback() {
        val content = buildShareContent()
        val address = content.first
        val subject = content.second
        val message = content.third
        (sendEmailCall as EmailClient).sendEmail(address as String, subject as String, message as String)
        // After the email intent is started, one placeholder item is emitted on
        // LazyInstances.TERTIARY to DelegatingConsumer.
        Observable.just(Any())
            .subscribeOn(LazyInstances.TERTIARY)
            .subscribe(DelegatingConsumer(this, 26))
    }
}
