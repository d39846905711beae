package pl.taltaza.android.arch.auth;

import com.google.firebase.auth.FirebaseUser;

/** The signed-out user, and the auth user of a Firebase user. */
public final class AuthUsers {
    public static final AuthUser LOGGED_OUT = new AuthUser("LOGGED_OUT", null, null, null, null, false, false);

    private AuthUsers() {
    }

    public static AuthUser of(FirebaseUser user) {
        return new AuthUser(user.getUid(), user.getEmail(), user.getDisplayName(), user.getPhotoUrl(), user.getPhoneNumber(),
                user.isAnonymous(), user.isEmailVerified());
    }
}
