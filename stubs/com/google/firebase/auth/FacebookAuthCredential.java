// Stand-in for com.google.firebase.auth.FacebookAuthCredential (Firebase Authentication, not
// served): the access token of a Facebook login; the token names the local account.
package com.google.firebase.auth;

public class FacebookAuthCredential extends AuthCredential {
    private final String accessToken;

    public FacebookAuthCredential(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getProvider() {
        return "facebook.com";
    }

    public String getSignInMethod() {
        return "facebook.com";
    }

    String getAccountKey() {
        return "facebook.com:" + accessToken;
    }
}
