// Stand-in for com.google.firebase.auth.FirebaseAuthWebException (Firebase Authentication, not
// served): the local stand-in never raises it; the sign-in code tells it apart.
package com.google.firebase.auth;

public class FirebaseAuthWebException extends FirebaseAuthException {
    public FirebaseAuthWebException(String errorCode, String detailMessage) {
        super(errorCode, detailMessage);
    }
}
