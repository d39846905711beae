// Stand-in for FirebaseUI Auth's KickoffActivity (com.firebaseui:firebase-ui-auth, not served):
// the sign-in screen, here a plain e-mail and password form on the local FirebaseAuth stand-in.
// "Sign in" signs in to an existing account or creates it; with anonymous upgrade on, an
// anonymous user is linked instead, and an account that already exists answers
// ANONYMOUS_UPGRADE_MERGE_CONFLICT with its credential, as FirebaseUI does. Back cancels.
package com.firebase.ui.auth;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseUser;

public class KickoffActivity extends Activity {
    public EditText emailField;
    public EditText passwordField;
    public Button signInButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        emailField = new EditText(this);
        emailField.setHint("E-mail");
        emailField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        passwordField = new EditText(this);
        passwordField.setHint("Password");
        passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        signInButton = new Button(this);
        signInButton.setText("Sign in");
        signInButton.setOnClickListener(v -> signIn(emailField.getText().toString().trim(), passwordField.getText().toString()));
        layout.addView(emailField);
        layout.addView(passwordField);
        layout.addView(signInButton);
        setContentView(layout);
    }

    void signIn(String email, String password) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        AuthCredential credential = EmailAuthProvider.getCredential(email, password);
        FirebaseUser user = auth.getCurrentUser();
        boolean upgrade = getIntent().getBooleanExtra(AuthUI.EXTRA_UPGRADE_ANONYMOUS, false);
        if (upgrade && user != null && user.isAnonymous()) {
            finishWith(email, user.linkWithCredential(credential), credential);
        } else {
            Task<AuthResult> signIn = auth.signInWithCredential(credential);
            if (!signIn.isSuccessful() && signIn.getException() instanceof FirebaseAuthInvalidUserException) {
                signIn = auth.createUserWithEmailAndPassword(email, password);
            }
            finishWith(email, signIn, credential);
        }
    }

    private void finishWith(String email, Task<AuthResult> task, AuthCredential credential) {
        if (task.isSuccessful()) {
            // Every success here answers isNewUser false, even when the account was just created
            // above, whereas FirebaseUI reports true for a newly created user.
            setResult(RESULT_OK, new IdpResponse(AuthUI.EMAIL_PROVIDER, email, false, null, null).toIntent());
        } else if (task.getException() instanceof FirebaseAuthUserCollisionException) {
            FirebaseUiException error = new FirebaseUiException(ErrorCodes.ANONYMOUS_UPGRADE_MERGE_CONFLICT, "User has already linked the given provider.");
            setResult(RESULT_CANCELED, new IdpResponse(AuthUI.EMAIL_PROVIDER, email, false, error, credential).toIntent());
        } else {
            Exception e = task.getException();
            setResult(RESULT_CANCELED, IdpResponse.getErrorIntent(new FirebaseUiException(ErrorCodes.PROVIDER_ERROR, e == null ? null : e.getMessage())));
        }
        finish();
    }
}
