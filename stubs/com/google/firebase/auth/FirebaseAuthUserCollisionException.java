// Stand-in for com.google.firebase.auth.FirebaseAuthUserCollisionException (Firebase
// Authentication, not served): the account already exists.
package com.google.firebase.auth;

public class FirebaseAuthUserCollisionException extends FirebaseAuthException {
    private String email;
    private AuthCredential updatedCredential;

    public FirebaseAuthUserCollisionException(String errorCode, String detailMessage) {
        super(errorCode, detailMessage);
    }

    FirebaseAuthUserCollisionException(String errorCode, String detailMessage, String email, AuthCredential updatedCredential) {
        super(errorCode, detailMessage);
        this.email = email;
        this.updatedCredential = updatedCredential;
    }

    public String getEmail() {
        return email;
    }

    public AuthCredential getUpdatedCredential() {
        return updatedCredential;
    }
}
