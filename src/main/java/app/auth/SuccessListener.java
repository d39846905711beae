/*
 * Success callback that dispatches on kind to one of several sign-in handlers, with first holding
 * the handler and second an extra argument. Most kinds pass a stored IdpResponse and the received
 * AuthResult to a handleSuccess method; kind 0 builds that response itself after clearing stored
 * email-link data. Kind 7 starts the kickoff flow for a KickoffActivity when no saved Bundle is
 * present, choosing between an email-link catcher screen, a cached pending task, the default
 * sign-in, or a credential lookup.
 */
package app.auth;

import app.task2.ProviderHolder;

import app.authcache.PendingResultCache;
import app.authdata.AuthResource;
import app.authdata.IntentRequiredException;
import app.authflows.IdpResponseHandler;
import app.authlisteners.CompletionListener;
import app.authproviders.SocialProviderHandler;
import app.authui.ActivityIntents;
import app.authutil.EmailLinkStore;
import app.authutil.ProviderUtils;
import app.clock.DefaultClock;
import app.credentials.CredentialClients;
import app.credentialsapi.CredentialsAuth;
import app.credentialsresult.ResponseConverter;
import app.signin.GenericProviderHandler;
import app.signin.KickoffHandler;
import app.signin.ProviderHandlerBase;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.firebase.ui.auth.AuthUI$IdpConfig;
import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.KickoffActivity;
import com.firebase.ui.auth.data.model.FlowParameters;
import com.firebase.ui.auth.data.model.User;
import com.firebase.ui.auth.ui.email.EmailLinkCatcherActivity;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.internal.H_2;
import com.google.android.gms.common.internal.G_2;
import com.google.android.gms.common.internal.t_2;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.EmailAuthCredential;
import com.google.firebase.auth.internal.zzac;
import com.google.firebase.auth.internal.zzy;

import java.util.ArrayList;
import java.util.List;

public final class SuccessListener implements OnSuccessListener {
    public final Object second;
    public final Object first;
    public final int kind;

    /**
     * The caller must pair kind with matching types in first and second; a mismatch fails only at
     * the casts inside onSuccess, with ClassCastException.
     */
    public SuccessListener(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onSuccess(Object obj) {
        Object second = this.second;
        Object first = this.first;
        // Kinds 2, 5 and 7 ignore the success value; every other kind casts it to AuthResult.
        switch (this.kind) {
            case 0:
                AuthResult authResult = (AuthResult) obj;
                EmailLinkHandler emailLinkHandler = (EmailLinkHandler) first;
                Application application = emailLinkHandler.getApplication();
                ((EmailLinkStore) second).getClass();
                // Stored email-link data is cleared once sign-in has succeeded, before the
                // response is built.
                EmailLinkStore.clear(application);
                zzac firebaseUser = authResult.z();
                zzy userInfo = firebaseUser.b;
                String email = userInfo.f;
                String displayName = userInfo.c;
                Uri photoUri = firebaseUser.O();
                // The User is tagged 'emailLink' and filled from the signed-in user; its third
                // argument is null.
                User user = new User("emailLink", email, null, displayName, photoUri);
                emailLinkHandler.handleSuccess(new IdpResponse.b(user).a(), authResult);
                return;
            // Kinds 1, 3, 4 and 6 differ only in which handler type receives the response and
            // result.
            case 1:
                ((ProviderSignInHandler) first).handleSuccess((IdpResponse) second, (AuthResult) obj);
                return;
            case 2:
                ((CredentialHandler) first).handleEmailCredential((EmailAuthCredential) second);
                return;
            case 3:
                ((CredentialHandler) first).handleSuccess((IdpResponse) second, (AuthResult) obj);
                return;
            case 4:
                ((SocialProviderHandler) first).handleSuccess((IdpResponse) second, (AuthResult) obj);
                return;
            case 5:
                ((SocialProviderHandler) first).handleMergeFailure((AuthCredential) second);
                return;
            case 6:
                ((IdpResponseHandler) first).handleSuccess((IdpResponse) second, (AuthResult) obj);
                return;
            case 7:
                Bundle bundle = (Bundle) second;
                KickoffActivity kickoffActivity = (KickoffActivity) first;
                // The kickoff work runs only when there is no saved Bundle; with one, this case
                // does nothing further.
                if (bundle == null) {
                    KickoffHandler kickoffHandler = kickoffActivity.f;
                    // A non-empty p in the flow parameters ends the flow here with a failure
                    // wrapping code 106 and an intent for EmailLinkCatcherActivity.
                    if (!TextUtils.isEmpty(((FlowParameters) kickoffHandler.arguments).p)) {
                        Intent intent = ActivityIntents.createIntent(kickoffHandler.getApplication(), EmailLinkCatcherActivity.class, (FlowParameters) kickoffHandler.arguments);
                        kickoffHandler.setResult(AuthResource.forFailure(new IntentRequiredException(106, intent)));
                        return;
                    }
                    // The cache is reached through the handler's auth object; its task and
                    // timestamp decide reuse.
                    PendingResultCache cache = kickoffHandler.auth.q.a;
                    cache.getClass();
                    DefaultClock.INSTANCE.getClass();
                    Object pendingTask = null;
                    // A cached pending result is only reused within one hour.
                    if (System.currentTimeMillis() - cache.timestamp < 3600000L) {
                        pendingTask = cache.task;
                    }
                    // A reused task gets listeners built around the handler and the flow stops; no
                    // credential request is made.
                    if (pendingTask != null) {
                        ((Task) pendingTask).addOnSuccessListener(new TaskSuccessListener(kickoffHandler, 12)).addOnFailureListener(new TaskFailureListener(kickoffHandler, 12));
                        return;
                    }
                    // Password counts as a credential method when a 'password' config is present;
                    // each 'google.com' config adds one account type, so duplicate entries give
                    // duplicate types.
                    boolean passwordEnabled = ProviderUtils.findConfig("password", ((FlowParameters) kickoffHandler.arguments).b) != null;
                    ArrayList arrayList = new ArrayList();
                    for (AuthUI$IdpConfig config : (List<AuthUI$IdpConfig>) ((FlowParameters) kickoffHandler.arguments).b) {
                        String providerId = config.a;
                        if (providerId.equals("google.com")) {
                            arrayList.add(ProviderUtils.toAccountType(providerId));
                        }
                    }
                    boolean hasCredentialMethods = passwordEnabled || arrayList.size() > 0;
                    // Default sign-in runs when flag r is off or no method is available; for
                    // example, a config list with no 'password' and no 'google.com' entry gives
                    // passwordEnabled false and an empty list, so this branch is taken.
                    if (!((FlowParameters) kickoffHandler.arguments).r || !hasCredentialMethods) {
                        kickoffHandler.startDefaultSignIn();
                        return;
                    }
                    // Otherwise loading is posted first, then a credential request is sent for
                    // password and the collected account types.
                    kickoffHandler.setResult(AuthResource.forLoading());
                    GoogleApi client = CredentialClients.forContext(kickoffHandler.getApplication());
                    CredentialRequest.a_2 builder = new CredentialRequest.a_2();
                    builder.a = passwordEnabled;
                    String[] accountTypes = (String[]) arrayList.toArray(new String[arrayList.size()]);
                    if (accountTypes == null) {
                        accountTypes = new String[0];
                    }
                    builder.b = accountTypes;
                    if (!builder.a && accountTypes.length == 0) {
                        throw new IllegalStateException("At least one authentication method must be specified");
                    }
                    PendingResult pendingResult = CredentialsAuth.CREDENTIALS_API.request(client.asGoogleApiClient(), new CredentialRequest(4, builder.a, builder.b, null, null, false, null, null, false));
                    ResponseConverter converter = new ResponseConverter();
                    H_2 resultConverter = new H_2(converter, 4);
                    int flag = t_2.a;
                    TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
                    // A status listener built from the pending result, the completion source and
                    // the converter is registered, and the completion source's task reports to a
                    // CompletionListener of kind 5.
                    pendingResult.addStatusListener(new G_2(pendingResult, taskCompletionSource, resultConverter));
                    taskCompletionSource.getTask().addOnCompleteListener(new CompletionListener(kickoffHandler, 5));
                    return;
                }
                int activityCode = KickoffActivity.o;
                kickoffActivity.getClass();
                return;
            case 8:
                AuthResult authResult2 = (AuthResult) obj;
                ProviderHandlerBase providerHandler = (GenericProviderHandler) first;
                providerHandler.getClass();
                // The provider is read from the ProviderHolder in second; the AuthResult supplies
                // the next two arguments.
                providerHandler.finishSignIn(((ProviderHolder) second).getProvider(), authResult2.z(), authResult2.c(), true);
                return;
            // Kind 9 and any other value fall through to here.
            default:
                ((KickoffHandler) first).handleSuccess((IdpResponse) second, (AuthResult) obj);
                return;
        }
    }
}
