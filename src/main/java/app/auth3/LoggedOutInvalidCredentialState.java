/*
 * Singleton auth state whose text form marks an invalid credential during a logged-out sign-in;
 * any instance counts as equal and the hash is a fixed constant, matching equals.
 */
package app.auth3;

public final class LoggedOutInvalidCredentialState implements AuthState {
    public static final LoggedOutInvalidCredentialState INSTANCE = new LoggedOutInvalidCredentialState();

    private LoggedOutInvalidCredentialState() {
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return !(obj instanceof LoggedOutInvalidCredentialState) ? false : true;
    }

    public final int hashCode() {
        return -397547928;
    }

    public final String toString() {
        return "NotSignedInLoggedOutSignInInvalidCredential";
    }
}
