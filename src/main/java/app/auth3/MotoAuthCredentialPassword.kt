/*
 * Holds the email, password and exists flag for email sign-in, and builds the matching
 * EmailAuthCredential once, at construction. In AuthManager.signIn, exists false leads to account
 * creation instead of sign-in.
 */
package app.auth3

import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.EmailAuthCredential
import com.google.firebase.auth.EmailAuthProvider

class MotoAuthCredentialPassword(val email: String, val password: String, val exists: Boolean) : CredentialProvider {
    val authCredential: EmailAuthCredential = EmailAuthProvider.getCredential(email, password) as EmailAuthCredential

    override fun getCredential(): AuthCredential {
        return authCredential
    }

    /**
     * Equality and hashCode use only the three constructor values, since authCredential is derived
     * from email and password.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is MotoAuthCredentialPassword) return false

        if (email != other.email) return false
        if (password != other.password) return false
        if (exists != other.exists) return false

        return true
    }

    override fun hashCode(): Int {
        var result = email.hashCode()
        result = 31 * result + password.hashCode()
        result = 31 * result + exists.hashCode()
        return result
    }

    override fun toString(): String {
        // The password is masked so this text form never shows it.
        return "MotoAuthCredentialPassword(email=$email, password=***, exists=$exists)"
    }
}
