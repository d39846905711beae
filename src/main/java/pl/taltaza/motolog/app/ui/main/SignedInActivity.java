/*
 * Activity that, once shown, immediately opens MotoMainActivity and closes itself. Injection gives
 * it lazies for the context, notifications and bills, so none of those objects is built unless get
 * is called.
 */
package pl.taltaza.motolog.app.ui.main;

import dagger.Lazy;
import dagger.internal.DoubleCheck;

import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent;
import app.bill.BillRepository;
import app.tracking.TripNotifications;
import app.di2.ComponentHolder;
import app.di2.UiComponent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import pl.taltaza.motolog.app.ui.common.LifecycleObserverActivity;

public class SignedInActivity extends LifecycleObserverActivity {
    Lazy<Context> context;
    Lazy<TripNotifications> notifications;
    Lazy<BillRepository> bills;

    @Override
    public final void injectComponent(Object component) {
        // The component is cast through ComponentHolder to UiComponent to reach the app
        // component's providers.
        UiComponent appComponent = ((UiComponent) (ComponentHolder) (MotoActivityComponent) component).appComponent;
        // DoubleCheck.lazy builds the value on the first get and returns that same instance on
        // later calls, guarding the first build against concurrent callers.
        this.context = DoubleCheck.lazy(appComponent.contextProvider);
        this.notifications = DoubleCheck.lazy(appComponent.notificationHelperProvider);
        this.bills = DoubleCheck.lazy(appComponent.billRepositoryProvider);
    }

    // Only forwards to the main screen
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        startActivity(new Intent(this, MotoMainActivity.class));
        // finish takes this activity off the back stack, so Back from the main screen does not
        // return here.
        finish();
    }
}
