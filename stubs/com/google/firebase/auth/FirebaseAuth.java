// Stand-in for com.google.firebase.auth.FirebaseAuth (Firebase Authentication, not served by any
// registry): one local user per process, none until signed in; signInAnonymously() gives an
// anonymous local user. Listeners are told synchronously when added and on every change.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAuth {

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Calls the listener at once on the calling thread; Firebase also calls it on registration,
     * but posts that call to the main thread.
     */
    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        listener.onAuthStateChanged(this);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    /**
     * Always makes a new anonymous user with a random uid, unlike Firebase, which returns the
     * anonymous user already signed in.
     */
    public Task<AuthResult> signInAnonymously() {
        FirebaseUser user = new FirebaseUser(UUID.randomUUID().toString().replace("-", ""), null, null, null, true);
        setCurrentUser(user);
        return Tasks.forResult(new AuthResult(user));
    }

    public void signOut() {
        setCurrentUser(null);
    }

    /** Makes the given user the signed-in one (null signs out) and tells the listeners. */
    void setCurrentUser(FirebaseUser user) {
        currentUser = user;
        for (AuthStateListener listener : listeners) {
            listener.onAuthStateChanged(this);
        }
    }

    // ---- sign-in with credentials: a registry of local accounts, keyed by credential ----

    static final class Account {
        final String uid;
        final String email;
        String password;
        String phoneNumber;

        Account(String uid, String email, String password, String phoneNumber) {
            this.uid = uid;
            this.email = email;
            this.password = password;
            this.phoneNumber = phoneNumber;
        }
    }

    final java.util.Map<String, Account> accounts = new java.util.concurrent.ConcurrentHashMap<>();

    /** Signs in to the credential's account; e-mail accounts must exist and match the password. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        Account account = accounts.get(credential.getAccountKey());
        if (credential instanceof EmailAuthCredential) {
            if (account == null) {
                return Tasks.forException(new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier."));
            }
            if (!account.password.equals(((EmailAuthCredential) credential).getPassword())) {
                return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD", "The password is invalid."));
            }
        } else if (account == null) {
            account = register(credential, UUID.randomUUID().toString().replace("-", ""));
        }
        FirebaseUser user = userOf(account);
        setCurrentUser(user);
        return Tasks.forResult(new AuthResult(user));
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        // A malformed address fails here as user not found, where Firebase fails it as an invalid
        // credential.
        return signInWithCredential(EmailAuthProvider.getCredential(email, password));
    }

    /** Creates an e-mail account and signs in to it; an address already in use fails. */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        // Checks neither the address format nor the password strength; Firebase rejects a
        // malformed address and a password under six characters.
        AuthCredential credential = EmailAuthProvider.getCredential(email, password);
        if (accounts.containsKey(credential.getAccountKey())) {
            return Tasks.forException(new FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account.", email, null));
        }
        FirebaseUser user = userOf(register(credential, UUID.randomUUID().toString().replace("-", "")));
        setCurrentUser(user);
        return Tasks.forResult(new AuthResult(user));
    }

    public Task<SignInMethodQueryResult> fetchSignInMethodsForEmail(String email) {
        final List<String> methods = new java.util.ArrayList<>();
        if (accounts.containsKey(EmailAuthProvider.getCredential(email, "").getAccountKey())) {
            methods.add(EmailAuthProvider.EMAIL_PASSWORD_SIGN_IN_METHOD);
        }
        return Tasks.forResult(() -> methods);
    }

    Account register(AuthCredential credential, String uid) {
        String password = credential instanceof EmailAuthCredential ? ((EmailAuthCredential) credential).getPassword() : null;
        String phone = credential instanceof PhoneAuthCredential ? ((PhoneAuthCredential) credential).getPhoneNumber() : null;
        Account account = new Account(uid, credential.getEmail(), password, phone);
        accounts.put(credential.getAccountKey(), account);
        return account;
    }

    static FirebaseUser userOf(Account account) {
        return new FirebaseUser(account.uid, account.email, null, account.phoneNumber, false);
    }

    /** No mail leaves the device: completes at once for an address with a password account. */
    public Task<Void> sendPasswordResetEmail(String email) {
        if (!accounts.containsKey(EmailAuthProvider.getCredential(email, "").getAccountKey())) {
            return Tasks.forException(new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier."));
        }
        return Tasks.forResult(null);
    }
}
