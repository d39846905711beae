// Stand-in for FirebaseUI Auth (com.firebaseui:firebase-ui-auth, not served): a sign-in failure
// with one of the ErrorCodes.
package com.firebase.ui.auth;

public class FirebaseUiException extends Exception {
    private final int mErrorCode;

    public FirebaseUiException(int code, String message) {
        super(message);
        mErrorCode = code;
    }

    public final int getErrorCode() {
        return mErrorCode;
    }
}
