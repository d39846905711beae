// Stand-in for com.google.firebase.auth.AuthCredential (Firebase Authentication, not served): a
// credential the local sign-in stand-in accepts; the account it names is getAccountKey().
package com.google.firebase.auth;

public abstract class AuthCredential implements java.io.Serializable {
    public abstract String getProvider();

    public abstract String getSignInMethod();

    /** Which local account this credential signs in to (same key, same account). */
    abstract String getAccountKey();

    /** The e-mail the account gets when this credential creates it, or null. */
    String getEmail() {
        return null;
    }
}
