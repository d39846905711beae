package app.auth.phone

import app.task2.DetailIndexProvider
import app.util.AuthException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider

/**
 * field 0 signs in with the credential. Any other value calls linkCredential and stores
 * resendVerificationId.
 */
class PhoneAuthCallbacks(
    val selector: Selector,
    val field: Int
) : DetailIndexProvider() {
    override fun onVerificationCompleted(credential: PhoneAuthCredential) {
        val owner = selector
        when (field) {
            0 -> owner.signInWithCredential(credential)
            else -> owner.linkCredential(credential)
        }
    }

    override fun onVerificationFailed(e: AuthException) {
        val owner = selector
        when (field) {
            // Falls back to the exception's class name when message is null, so Error always gets
            // text.
            0 -> owner.events.accept(Error(e.message ?: e::class.java.simpleName))
            else -> owner.events.accept(Error(e.message ?: e::class.java.simpleName))
        }
    }

    override fun onCodeSent(verificationId: String, token: PhoneAuthProvider.ForceResendingToken) {
        val owner = selector
        when (field) {
            0 -> {
                // The id is stored before the event is emitted, so anything reacting to the event
                // can already read it.
                owner.verificationId = verificationId
                owner.events.accept(SmsRetrieverFails)
            }
            else -> {
                owner.resendVerificationId = verificationId
                owner.events.accept(EnterOldCode)
            }
        }
    }
}
