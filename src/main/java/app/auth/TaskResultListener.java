/*
 * Completion callback that turns a finished Task into an AuthResource on one of several sign-in
 * view models, chosen by kind, with value supplying an extra argument. Each branch casts the
 * handler to the type its kind expects, then either posts a result or calls back into the handler.
 * Failed tasks post their own exception except in kind 0, which posts a fixed code.
 */
package app.auth;

import android.text.TextUtils;

import app.authdata.AuthResource;
import app.autherror.AuthUiException;
import app.authproviders.SocialProviderHandler;
import app.emailcheck.EmailLookupViewModel;
import app.viewmodel.SignInViewModel;
import app.viewmodel.ViewModelBase;

import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.data.model.User;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.EmailAuthCredential;

public final class TaskResultListener implements OnCompleteListener {
    public final ViewModelBase handler;
    public final Object value;
    public final int kind;

    public TaskResultListener(ViewModelBase handler, Object value, int kind) {
        this.kind = kind;
        this.handler = handler;
        this.value = value;
    }

    @Override
    public final void onComplete(Task task) {
        switch (this.kind) {
            // Every outcome here is a failure: a successful task gives code 10 when value is a
            // non-empty string and 9 when it is empty or null, and a failed task gives 7 whatever
            // its exception.
            case 0:
                SignInViewModel emailLinkHandler = (EmailLinkHandler) this.handler;
                emailLinkHandler.getClass();
                if (task.isSuccessful()) {
                    if (!TextUtils.isEmpty((String) this.value)) {
                        emailLinkHandler.setResult(AuthResource.forFailure(new AuthUiException(10)));
                    } else {
                        emailLinkHandler.setResult(AuthResource.forFailure(new AuthUiException(9)));
                    }
                } else {
                    emailLinkHandler.setResult(AuthResource.forFailure(new AuthUiException(7)));
                }
                return;
            case 1:
                SignInViewModel providerResultHandler = (ProviderResultHandler) this.handler;
                providerResultHandler.getClass();
                // On success the result is the stored value, not the task's own result.
                providerResultHandler.setResult(task.isSuccessful() ? AuthResource.forSuccess((String) this.value) : AuthResource.forFailure(task.getException()));
                return;
            case 2:
                CredentialHandler credentialHandler = (CredentialHandler) this.handler;
                credentialHandler.getClass();
                if (task.isSuccessful()) {
                    // A successful task hands the stored credential back to the handler rather
                    // than posting a result here.
                    credentialHandler.handleEmailCredential((EmailAuthCredential) this.value);
                } else {
                    credentialHandler.setResult(AuthResource.forFailure(task.getException()));
                }
                return;
            case 3:
                SocialProviderHandler socialProviderHandler = (SocialProviderHandler) this.handler;
                socialProviderHandler.getClass();
                if (task.isSuccessful()) {
                    // The AuthResult comes from the task itself and is paired with the stored
                    // IdpResponse.
                    AuthResult authResult = (AuthResult) task.getResult();
                    socialProviderHandler.handleSuccess((IdpResponse) this.value, authResult);
                    return;
                }
                socialProviderHandler.setResult(AuthResource.forFailure(task.getException()));
                return;
            // Kind 4 and any other value land here: the task's string result and value fill the
            // first two User arguments, the rest are null.
            default:
                SignInViewModel lookupViewModel = (EmailLookupViewModel) this.handler;
                lookupViewModel.getClass();
                if (task.isSuccessful()) {
                    String str = (String) task.getResult();
                    lookupViewModel.setResult(AuthResource.forSuccess(new User(str, (String) this.value, null, null, null)));
                    return;
                }
                lookupViewModel.setResult(AuthResource.forFailure(task.getException()));
                return;
        }
    }
}
