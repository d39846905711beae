/*
 * AuthState that AuthManager.mapAuthError builds for every exception other than a user collision
 * or invalid credentials. Equality and hashing follow the wrapped exception.
 */
package app.auth3

class NotSignedInLoggedOutSignInFailed(val exception: Exception) : AuthState {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is NotSignedInLoggedOutSignInFailed) return false

        if (exception != other.exception) return false

        return true
    }

    override fun hashCode(): Int {
        return exception.hashCode()
    }

    override fun toString(): String {
        return "NotSignedInLoggedOutSignInFailed(exception=$exception)"
    }
}
