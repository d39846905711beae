// Stand-in for com.google.firebase.FirebaseException (firebase-common, not served with the auth
// libraries here): the base of the sign-in stand-ins' failures.
package com.google.firebase;

public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
