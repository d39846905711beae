/*
 * AuthState reported when an email is already in use, built by AuthManager.mapAuthError and by
 * FailureHandler kind 0. availableSignInMethods is null when the methods are unknown.
 */
package app.auth3

class NotSignedInLoggedOutSignInConflict(val email: String?, val availableSignInMethods: List<*>?) : AuthState {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is NotSignedInLoggedOutSignInConflict) return false

        if (email != other.email) return false
        if (availableSignInMethods != other.availableSignInMethods) return false

        return true
    }

    override fun hashCode(): Int {
        // Null fields hash as 0, so a state with no email and no list hashes to 0.
        var result = email?.hashCode() ?: 0
        result = 31 * result + (availableSignInMethods?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "NotSignedInLoggedOutSignInConflict(email=$email, availableSignInMethods=$availableSignInMethods)"
    }
}
