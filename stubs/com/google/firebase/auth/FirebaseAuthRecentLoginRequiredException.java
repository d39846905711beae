// Stand-in for com.google.firebase.auth.FirebaseAuthRecentLoginRequiredException (Firebase Authentication, not
// served): the local stand-in never raises it; the sign-in code tells it apart.
package com.google.firebase.auth;

public class FirebaseAuthRecentLoginRequiredException extends FirebaseAuthException {
    public FirebaseAuthRecentLoginRequiredException(String errorCode, String detailMessage) {
        super(errorCode, detailMessage);
    }
}
