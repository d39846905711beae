/*
 * AuthState value that carries a provider id. Equality, hashing and the text form are all based on
 * that single id, so two instances with the same id are interchangeable.
 */
package app.auth3

class NotSignedInAlreadyNotAnonymous(val providerId: String) : AuthState {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is NotSignedInAlreadyNotAnonymous) return false

        if (providerId != other.providerId) return false

        return true
    }

    override fun hashCode(): Int {
        return providerId.hashCode()
    }

    override fun toString(): String {
        return "NotSignedInAlreadyNotAnonymous(providerId=$providerId)"
    }
}
