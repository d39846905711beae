// Stand-in for com.google.firebase.auth.AuthResult (Firebase Authentication, not served by any
// registry): the result of a sign-in of the FirebaseAuth stand-in.
package com.google.firebase.auth;

public class AuthResult {
    private final FirebaseUser user;

    public AuthResult(FirebaseUser user) {
        this.user = user;
    }

    public FirebaseUser getUser() {
        return user;
    }
}
