package app.auth3;

import app.billing.PurchaseViewModel;
import app.units2.TaggedCallback;


import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.QueryProductDetailsParams;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import futures.PendingResult;

import java.util.List;


/**
 * The untyped fields mean different things per mode; a mismatched argument throws
 * ClassCastException at invoke time, not at construction.
 */
public final class ProductDetailsTask implements Function0 {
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
            // Mode 0: productIds carries the message string, listener the credential provider,
            // callback the sign-in lambda.
            case 0:
                String message = (String) this.productIds;
                AuthManager authManager = (AuthManager) this.owner;
                // The message is persisted by StringSinkAction, which signIn receives as its
                // consumer.
                StringSinkAction consumer = new StringSinkAction(authManager, message, 0);
                authManager.signIn((CredentialProvider) this.listener, (kotlin.jvm.functions.Function1) this.callback, consumer);
                return Unit.INSTANCE;
            default:
                final BillingClient billingClient = ((PurchaseViewModel) this.owner).billingClient;
                PendingResult productDetailsFuture = (PendingResult) this.callback;
                // Wraps the future so that the response code is logged with the result.
                final TaggedCallback productDetailsFutureWithLogResponseCode = new TaggedCallback(productDetailsFuture, (PurchaseViewModel) this.owner, (List) this.productIds);
                // The client answers every failure (not connected, not supported, timeout) with
                // its result and an empty list, so the caller is never left without a result.
                billingClient.queryProductDetailsAsync((QueryProductDetailsParams) this.listener,
                        (result, details) -> productDetailsFutureWithLogResponseCode.a(result, details));
                return Unit.INSTANCE;
        }
    }
}
