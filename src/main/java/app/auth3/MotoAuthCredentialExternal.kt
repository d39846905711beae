/*
 * Wraps an already built AuthCredential so it can be passed where a CredentialProvider is needed.
 * AuthManager.signIn always sends it through signInWithCredential, and equality and hashing follow
 * the wrapped credential.
 */
package app.auth3

import com.google.firebase.auth.AuthCredential

class MotoAuthCredentialExternal(private val credential: AuthCredential) : CredentialProvider {
    override fun getCredential(): AuthCredential {
        return credential
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is MotoAuthCredentialExternal) return false

        if (credential != other.credential) return false

        return true
    }

    override fun hashCode(): Int {
        return credential.hashCode()
    }

    override fun toString(): String {
        return "MotoAuthCredentialExternal(credential=$credential)"
    }

}
