/*
 * Source of a Firebase AuthCredential, which ProductDetailsTask hands to AuthManager.signIn.
 */
package app.auth3;

import com.google.firebase.auth.AuthCredential;

public interface CredentialProvider {
    AuthCredential getCredential();
}
