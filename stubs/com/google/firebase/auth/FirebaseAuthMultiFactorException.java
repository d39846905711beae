// Stand-in for com.google.firebase.auth.FirebaseAuthMultiFactorException (Firebase Authentication, not
// served): the local stand-in never raises it; the sign-in code tells it apart.
package com.google.firebase.auth;

public class FirebaseAuthMultiFactorException extends FirebaseAuthException {
    public FirebaseAuthMultiFactorException(String errorCode, String detailMessage) {
        super(errorCode, detailMessage);
    }
}
