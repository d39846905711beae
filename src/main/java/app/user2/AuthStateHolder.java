package app.user2;

import javax.inject.Inject;

/**
 * Starts at UNKNOWN_USER in both currentUser and state, with signedIn false.
 */
public final class AuthStateHolder {

    public AppUser2 currentUser = AppUser2.UNKNOWN_USER;
    public boolean signedIn;
    public final s5.b state = s5.b.P(AppUser2.UNKNOWN_USER);

    @Inject
    public AuthStateHolder() {
    }
}
