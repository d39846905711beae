// Stand-in for com.google.firebase.auth.EmailAuthCredential (Firebase Authentication, not
// served): an e-mail address and password.
package com.google.firebase.auth;

public class EmailAuthCredential extends AuthCredential {
    private final String email;
    private final String password;

    EmailAuthCredential(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public String getProvider() {
        return EmailAuthProvider.PROVIDER_ID;
    }

    /**
     * Always "password" in this stub; Firebase answers "emailLink" when the credential has no
     * password.
     */
    public String getSignInMethod() {
        return EmailAuthProvider.EMAIL_PASSWORD_SIGN_IN_METHOD;
    }

    String getAccountKey() {
        return "password:" + email;
    }

    String getEmail() {
        return email;
    }

    String getPassword() {
        return password;
    }
}
