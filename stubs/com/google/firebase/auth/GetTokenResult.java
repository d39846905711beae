// Stand-in for com.google.firebase.auth.GetTokenResult (Firebase Authentication, not served): an
// ID token of the local user.
package com.google.firebase.auth;

public class GetTokenResult {
    private final String token;

    public GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
