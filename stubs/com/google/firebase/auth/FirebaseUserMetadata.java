// Stand-in for com.google.firebase.auth.FirebaseUserMetadata (Firebase Authentication, not served by
// any registry): the local user's creation and last sign-in times, both the time it signed in.
package com.google.firebase.auth;

public class FirebaseUserMetadata {
    private final long signInTimestamp;

    public FirebaseUserMetadata(long signInTimestamp) {
        this.signInTimestamp = signInTimestamp;
    }

    public long getCreationTimestamp() {
        return signInTimestamp;
    }

    public long getLastSignInTimestamp() {
        return signInTimestamp;
    }
}
