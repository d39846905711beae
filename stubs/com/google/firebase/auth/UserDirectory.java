// Stands in for the sign-in service's server-side user lookup (the Firebase Admin SDK's getUserByEmail,
// getUserByPhoneNumber and getUser, which the app's backend uses): reads the FirebaseAuth stand-in's
// local account registry.
package com.google.firebase.auth;

public final class UserDirectory {

    private UserDirectory() {
    }

    /** The id of the account with this e-mail address (any case) or phone number, or null. */
    public static String findUid(String emailOrPhone) {
        for (FirebaseAuth.Account account : FirebaseAuth.getInstance().accounts.values()) {
            if (emailOrPhone.equalsIgnoreCase(account.email) || emailOrPhone.equals(account.phoneNumber)) {
                return account.uid;
            }
        }
        return null;
    }

    /** The e-mail address (else the phone number) of the account with this id, or null. */
    public static String contactOf(String uid) {
        for (FirebaseAuth.Account account : FirebaseAuth.getInstance().accounts.values()) {
            if (account.uid.equals(uid)) {
                return account.email != null ? account.email : account.phoneNumber;
            }
        }
        return null;
    }
}
