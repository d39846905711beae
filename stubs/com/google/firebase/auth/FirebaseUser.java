// Stand-in for com.google.firebase.auth.FirebaseUser (Firebase Authentication, not served by any
// registry): the local user of the FirebaseAuth stand-in, holding its profile in memory.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private final String uid;
    private final String email;
    private final String displayName;
    private final String phoneNumber;
    private final boolean anonymous;
    private Uri photoUrl;
    private boolean emailVerified;

    public FirebaseUser(String uid, String email, String displayName, String phoneNumber, boolean anonymous) {
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
        this.phoneNumber = phoneNumber;
        this.anonymous = anonymous;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    /** Signed in when this local user was made. */
    private final FirebaseUserMetadata metadata = new FirebaseUserMetadata(System.currentTimeMillis());

    public FirebaseUserMetadata getMetadata() {
        return metadata;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    public String getProviderId() {
        return "firebase";
    }

    /** Nothing to refresh locally: completes at once. */
    public Task<Void> reload() {
        return Tasks.forResult(null);
    }

    /** No mail leaves the device: completes at once. */
    public Task<Void> sendEmailVerification() {
        return Tasks.forResult(null);
    }

    /**
     * No mail leaves the device, so the link sent to the new address is taken as followed: the
     * user's e-mail account moves to the new address at once. A malformed address, or one that
     * another account holds, fails as Firebase does; a user with no e-mail account has none to move.
     */
    public Task<Void> verifyBeforeUpdateEmail(String newEmail) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        if (newEmail == null || !android.util.Patterns.EMAIL_ADDRESS.matcher(newEmail).matches()) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL", "The email address is badly formatted."));
        }
        String newKey = EmailAuthProvider.getCredential(newEmail, "").getAccountKey();
        if (auth.accounts.containsKey(newKey)) {
            return Tasks.forException(new FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account.", newEmail, null));
        }
        FirebaseAuth.Account account = email == null ? null : auth.accounts.get(EmailAuthProvider.getCredential(email, "").getAccountKey());
        if (account == null || !account.uid.equals(uid)) {
            return Tasks.forException(new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier."));
        }
        auth.accounts.remove(EmailAuthProvider.getCredential(email, "").getAccountKey());
        auth.accounts.put(newKey, new FirebaseAuth.Account(uid, newEmail, account.password, account.phoneNumber));
        auth.setCurrentUser(new FirebaseUser(uid, newEmail, displayName, phoneNumber, false));
        return Tasks.forResult(null);
    }

    // ---- linking and tokens ----

    /**
     * Joins the credential's account to this user (an anonymous user keeps its uid and is no
     * longer anonymous); a credential whose account already exists fails with a collision.
     */
    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        if (auth.accounts.containsKey(credential.getAccountKey())) {
            return Tasks.forException(new FirebaseAuthUserCollisionException("ERROR_CREDENTIAL_ALREADY_IN_USE", "This credential is already associated with a different user account.", credential.getEmail(), credential));
        }
        FirebaseUser user = FirebaseAuth.userOf(auth.register(credential, uid));
        auth.setCurrentUser(user);
        return Tasks.forResult(new AuthResult(user));
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return Tasks.forResult(new GetTokenResult("local-token:" + uid));
    }

    // ---- re-authentication and phone number change ----

    /**
     * Confirms the user again with a credential of its own account: a phone credential must be
     * for the user's phone number and carry a code.
     */
    public Task<Void> reauthenticate(AuthCredential credential) {
        if (credential instanceof PhoneAuthCredential) {
            PhoneAuthCredential phone = (PhoneAuthCredential) credential;
            if (phone.getSmsCode() == null || phone.getSmsCode().isEmpty() || !phone.getPhoneNumber().equals(phoneNumber)) {
                return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_CODE", "The SMS verification code is invalid."));
            }
            return Tasks.forResult(null);
        }
        FirebaseAuth.Account account = FirebaseAuth.getInstance().accounts.get(credential.getAccountKey());
        if (account == null || !account.uid.equals(uid)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL", "The credential does not belong to this user."));
        }
        return Tasks.forResult(null);
    }

    /** Gives the user the verified phone number of the credential (a code must have been typed). */
    public Task<Void> updatePhoneNumber(PhoneAuthCredential credential) {
        if (credential.getSmsCode() == null || credential.getSmsCode().isEmpty()) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_CODE", "The SMS verification code is invalid."));
        }
        FirebaseAuth auth = FirebaseAuth.getInstance();
        FirebaseAuth.Account account = auth.register(credential, uid);
        auth.setCurrentUser(new FirebaseUser(uid, email, displayName, account.phoneNumber, anonymous));
        return Tasks.forResult(null);
    }
}
