/*
 * Singleton auth state whose text form marks a not-signed-in anonymous-linking conflict; any
 * instance of the class counts as equal, and the hash is a fixed constant.
 */
package app.auth3;

public final class AnonymousConflictState implements AuthState {
    public static final AnonymousConflictState INSTANCE = new AnonymousConflictState();

    private AnonymousConflictState() {
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return !(obj instanceof AnonymousConflictState) ? false : true;
    }

    public final int hashCode() {
        return 1730546431;
    }

    public final String toString() {
        return "NotSignedInLinkingAnonymousConflict";
    }
}
