// Stand-in for com.google.firebase.auth.FirebaseAuthActionCodeException (Firebase Authentication, not
// served): the local stand-in never raises it; the sign-in code tells it apart.
package com.google.firebase.auth;

public class FirebaseAuthActionCodeException extends FirebaseAuthException {
    public FirebaseAuthActionCodeException(String errorCode, String detailMessage) {
        super(errorCode, detailMessage);
    }
}
