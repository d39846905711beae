package pl.taltaza.motolog.app.ui.main;

import L4.b;

import app.di.MotoActivityComponent;
import app.di2.AppComponent2;
import app.di2.ComponentHolder;
import app.di2.UiComponent;

import android.content.Intent;
import android.os.Bundle;

import pl.taltaza.motolog.app.ui.common.LifecycleObserverActivity;

public class SignedInActivity extends LifecycleObserverActivity {
    @Override
    public final void injectUntyped(Object obj) {
        // The component must be a UiComponent, or the cast fails. Only context, notifications and
        // bills are injected here.
        AppComponent2 appComponent2 = ((UiComponent) (ComponentHolder) (MotoActivityComponent) obj).appComponent;
        this.context = b.a(appComponent2.contextProvider);
        this.notifications = b.a(appComponent2.notificationProvider);
        this.bills = b.a(appComponent2.billRepositoryProvider);
    }

    // Only forwards to the main screen
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        startActivity(new Intent(this, MotoMainActivity.class));
        // Finishing removes this activity from the back stack, so pressing back on the main screen
        // does not return here.
        finish();
    }
}
