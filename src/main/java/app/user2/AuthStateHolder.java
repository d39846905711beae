package app.user2;

import io.reactivex.subjects.BehaviorSubject;

import javax.inject.Inject;

/**
 * Starts at UNKNOWN_USER in both currentUser and state, with signedIn false.
 */
public final class AuthStateHolder {

    public AppUser2 currentUser = AppUser2.UNKNOWN_USER;
    public boolean signedIn;
    public final BehaviorSubject<AppUser2> state = BehaviorSubject.createDefault(AppUser2.UNKNOWN_USER);

    @Inject
    public AuthStateHolder() {
    }

    /** The signed-in user, as the subscription rows read it (the session's user). */
    public AppUser2 getUser() {
        return currentUser;
    }
}
