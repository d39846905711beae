/*
 * Deferred action that either starts a credential sign-in or queries Play Billing product details,
 * chosen by mode, and then returns VoidResult. The four untyped fields are cast differently in
 * each mode. Mode 0 treats owner as AuthManager, listener as CredentialProvider, callback as
 * TaskLambda and productIds as a String. Any other mode treats owner as PurchaseViewModel and
 * wraps the PendingResult in a TaggedCallback, which then gets a result and a list.
 */
package app.auth3;

import app.billing.PurchaseViewModel;
import app.callbacks2.TaskLambda;
import app.coroutines.RecordReader;
import app.task2.AuthListenerNotifier;
import app.units2.TaggedCallback;

import billingtasks.ProductDetailsCallable;

import com.android.billingclient.api.v_2;
import com.google.android.gms.internal.play_billing.zzb;

import common.VoidResult;

import functions.ActionCallback;

import futures.PendingResult;

import java.util.ArrayList;
import java.util.List;

import wrappers.FunctionWrapper;

public final class ProductDetailsTask implements ActionCallback {
    public final int mode;
    public final Object owner;
    public final Object listener;
    public final Object callback;
    public final Object productIds;

    public ProductDetailsTask(Object owner, Object listener, Object callback, Object productIds, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.listener = listener;
        this.callback = callback;
        this.productIds = productIds;
    }

    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // The string is not used directly; it goes to signIn as its last argument, inside
                // a StringSinkAction that stores it when signIn runs that action.
                String message = (String) this.productIds;
                AuthManager authManager = (AuthManager) this.owner;
                StringSinkAction consumer = new StringSinkAction(authManager, message, 0);
                authManager.signIn((CredentialProvider) this.listener, (TaskLambda) this.callback, consumer);
                return VoidResult.INSTANCE;
            default:
                final com.android.billingclient.api.b billingClient = ((PurchaseViewModel) this.owner).billingClient;
                PendingResult productDetailsFuture = (PendingResult) this.callback;
                TaggedCallback productDetailsFutureWithLogResponseCode = new TaggedCallback(productDetailsFuture, (PurchaseViewModel) this.owner, (List) this.productIds);
                // When a() is false, the branch logs an event and completes the callback with
                // v_2.h and an empty list, so the future still gets a reply.
                if (!billingClient.a()) {
                    RecordReader reader = billingClient.f;
                    reader.logEvent(com.android.billingclient.api.t_2.a(2, 7, v_2.h));
                    productDetailsFutureWithLogResponseCode.a(v_2.h, new ArrayList());
                } else if (!billingClient.p) {
                    zzb.zzk("BillingClient", "Querying product details is not supported.");
                    RecordReader reader = billingClient.f;
                    reader.logEvent(com.android.billingclient.api.t_2.a(20, 7, v_2.m));
                    productDetailsFutureWithLogResponseCode.a(v_2.m, new ArrayList());
                } else {
                    final FunctionWrapper productDetailsParamsList = (FunctionWrapper) this.listener;
                    // Submits a ProductDetailsCallable with a 30000L argument and an
                    // AuthListenerNotifier. If g returns null, the branch logs an event and
                    // completes the callback with the result of f() and an empty list.
                    if (billingClient.g(new ProductDetailsCallable(billingClient, productDetailsParamsList, productDetailsFutureWithLogResponseCode), 30000L, new AuthListenerNotifier(28, billingClient, productDetailsFutureWithLogResponseCode, false), billingClient.d()) == null) {
                        com.android.billingclient.api.f errorResult = billingClient.f();
                        billingClient.f.logEvent(com.android.billingclient.api.t_2.a(25, 7, errorResult));
                        productDetailsFutureWithLogResponseCode.a(errorResult, new ArrayList());
                    }
                }
                return VoidResult.INSTANCE;
        }
    }
}
