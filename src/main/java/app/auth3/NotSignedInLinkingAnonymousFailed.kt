/*
 * AuthState value holding the exception from a failed step. Equality delegates to the exception,
 * which for types keeping Object equality means only the same instance matches.
 */
package app.auth3

class NotSignedInLinkingAnonymousFailed(val exception: Exception) : AuthState {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is NotSignedInLinkingAnonymousFailed) return false

        if (exception != other.exception) return false

        return true
    }

    override fun hashCode(): Int {
        return exception.hashCode()
    }

    override fun toString(): String {
        return "NotSignedInLinkingAnonymousFailed(exception=$exception)"
    }
}
