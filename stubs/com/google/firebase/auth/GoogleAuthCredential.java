// Stand-in for com.google.firebase.auth.GoogleAuthCredential (Firebase Authentication, not
// served): the Google ID token of a Google sign-in; the token names the local account.
package com.google.firebase.auth;

public class GoogleAuthCredential extends AuthCredential {
    private final String idToken;
    private final String accessToken;

    public GoogleAuthCredential(String idToken, String accessToken) {
        this.idToken = idToken;
        this.accessToken = accessToken;
    }

    public String getProvider() {
        return "google.com";
    }

    public String getSignInMethod() {
        return "google.com";
    }

    String getAccountKey() {
        return "google.com:" + idToken;
    }
}
