/*
 * Holds the user fields that the auth service reported when the object was made; every field is
 * final and no setter exists. Equality and hashing read only the id. Two snapshots of one account
 * that differ in e-mail, name or verification flag are therefore equal and share one map slot, as
 * in BaseApplication's component cache.
 */
package pl.taltaza.android.arch.auth;

import android.net.Uri;

import java.util.Objects;

/** The signed-in user as the auth service reports them. Two auth users are equal when their ids are. */
public final class AuthUser {
    private final String id;
    private final String email;
    private final String displayName;
    private final Uri photoUrl;
    private final String phoneNumber;
    private final boolean anonymous;
    private final boolean emailVerified;

    /**
     * Values are stored as given, with no null checks; the signed-out user passes null for every
     * text and photo field.
     */
    public AuthUser(String id, String email, String displayName, Uri photoUrl, String phoneNumber, boolean anonymous,
                    boolean emailVerified) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        this.phoneNumber = phoneNumber;
        this.anonymous = anonymous;
        this.emailVerified = emailVerified;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    /** The e-mail the account is known by. */
    public String getAccountEmail() {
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

    public boolean isEmailVerified() {
        return emailVerified;
    }

    @Override
    public boolean equals(Object other) {
        // Objects.equals treats two null ids as equal, and hashCode returns 0 for a null id, so
        // the two methods agree.
        return other instanceof AuthUser && Objects.equals(id, ((AuthUser) other).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
