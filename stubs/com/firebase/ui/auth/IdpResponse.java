// Stand-in for FirebaseUI Auth's IdpResponse (com.firebaseui:firebase-ui-auth, not served): the
// answer the sign-in screen (KickoffActivity stand-in) puts in its result intent.
package com.firebase.ui.auth;

import android.content.Intent;

import com.google.firebase.auth.AuthCredential;

import java.io.Serializable;

/**
 * This stub implements Serializable and travels as a serializable extra, whereas the library's
 * IdpResponse is Parcelable and is read back with getParcelableExtra.
 */
public class IdpResponse implements Serializable {
    private static final String EXTRA = "extra_idp_response";

    private final String providerType;
    private final String email;
    private final boolean newUser;
    private final FirebaseUiException error;
    private final AuthCredential credentialForLinking;

    IdpResponse(String providerType, String email, boolean newUser, FirebaseUiException error, AuthCredential credentialForLinking) {
        this.providerType = providerType;
        this.email = email;
        this.newUser = newUser;
        this.error = error;
        this.credentialForLinking = credentialForLinking;
    }

    /** The response in a sign-in result intent, or null when the flow was cancelled. */
    public static IdpResponse fromResultIntent(Intent resultIntent) {
        return resultIntent == null ? null : (IdpResponse) resultIntent.getSerializableExtra(EXTRA);
    }

    public static Intent getErrorIntent(Exception e) {
        FirebaseUiException error = e instanceof FirebaseUiException ? (FirebaseUiException) e : new FirebaseUiException(ErrorCodes.UNKNOWN_ERROR, e.getMessage());
        return new IdpResponse(null, null, false, error, null).toIntent();
    }

    public Intent toIntent() {
        return new Intent().putExtra(EXTRA, this);
    }

    public boolean isSuccessful() {
        return error == null;
    }

    public String getProviderType() {
        return providerType;
    }

    public String getEmail() {
        return email;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public FirebaseUiException getError() {
        return error;
    }

    public AuthCredential getCredentialForLinking() {
        return credentialForLinking;
    }
}
