/*
 * Singleton auth state for a signed-in user. AuthResultHandler reports it after a successful
 * result; equality is by class and the hash is a constant.
 */
package app.auth3;

public final class SignedInState implements AuthState {
    public static final SignedInState INSTANCE = new SignedInState();

    private SignedInState() {
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return !(obj instanceof SignedInState) ? false : true;
    }

    public final int hashCode() {
        return 29553389;
    }

    public final String toString() {
        return "SignedIn";
    }
}
