// Stand-in for com.google.firebase.auth.FirebaseAuthEmailException (Firebase Authentication, not
// served): the local stand-in never raises it; the sign-in code tells it apart.
package com.google.firebase.auth;

public class FirebaseAuthEmailException extends FirebaseAuthException {
    public FirebaseAuthEmailException(String errorCode, String detailMessage) {
        super(errorCode, detailMessage);
    }
}
