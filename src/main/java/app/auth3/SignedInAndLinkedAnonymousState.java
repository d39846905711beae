/*
 * Singleton auth state for being signed in after linking an anonymous account; any instance of
 * this class is equal to it, and its hash is a fixed constant.
 */
package app.auth3;

public final class SignedInAndLinkedAnonymousState implements AuthState {
    public static final SignedInAndLinkedAnonymousState INSTANCE = new SignedInAndLinkedAnonymousState();

    private SignedInAndLinkedAnonymousState() {
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return !(obj instanceof SignedInAndLinkedAnonymousState) ? false : true;
    }

    public final int hashCode() {
        return 629333322;
    }

    public final String toString() {
        return "SignedInAndLinkedAnonymous";
    }
}
