// Stand-in for com.google.firebase.auth.FirebaseAuthMissingActivityForRecaptchaException (Firebase Authentication, not
// served): the local stand-in never raises it; the sign-in code tells it apart.
package com.google.firebase.auth;

public class FirebaseAuthMissingActivityForRecaptchaException extends FirebaseAuthException {
    public FirebaseAuthMissingActivityForRecaptchaException(String errorCode, String detailMessage) {
        super(errorCode, detailMessage);
    }
}
