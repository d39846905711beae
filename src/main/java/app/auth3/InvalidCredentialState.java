/*
 * Singleton auth state whose text form marks an invalid credential while linking an anonymous
 * account; equality is by class and the hash is a fixed constant.
 */
package app.auth3;

public final class InvalidCredentialState implements AuthState {
    public static final InvalidCredentialState INSTANCE = new InvalidCredentialState();

    private InvalidCredentialState() {
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return !(obj instanceof InvalidCredentialState) ? false : true;
    }

    public final int hashCode() {
        return 282054945;
    }

    public final String toString() {
        return "NotSignedInLinkingAnonymousInvalidCredential";
    }
}
