/*
 * Lets a PreferenceActivity act as an AppCompat screen: content views, title, toolbar,
 * configuration and lifecycle steps all go through one AppCompatDelegate made on first use. In
 * onCreate the activity is injected with the application's component. A destroy signal is pushed
 * at the start of onDestroy, and streams passed through bindToLifecycle complete on it.
 */
package pl.taltaza.android.arch.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.PublishSubject;

import pl.taltaza.android.arch.base.component.BaseComponent;

/**
 * The older screens' activity: a preference screen with an app bar (AppCompat's delegate carries
 * the toolbar), injected from the application's component when it has one; streams bound to it end
 * when it is destroyed.
 */
public abstract class BaseActivity<C> extends PreferenceActivity {
    /**
     * A PublishSubject keeps no past value, so a stream bound after onDestroy has fired is never
     * ended by it.
     */
    private final PublishSubject<Object> destroyed = PublishSubject.create();
    private AppCompatDelegate delegate;

    public abstract void injectComponent(C component);

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        // AppCompat needs its view factory installed before super.onCreate inflates anything, so
        // AppCompat widgets stand in for framework ones; the delegate's onCreate also runs ahead
        // of super.
        getDelegate().installViewFactory();
        getDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        if (getApplication() instanceof BaseComponent.Owner) {
            // The cast to C is unchecked: a component of another type is not caught here but only
            // inside the subclass's injectComponent. Without an Owner application no injection
            // happens at all.
            injectComponent((C) ((BaseComponent.Owner) getApplication()).getBaseComponent());
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getDelegate().onPostCreate(savedInstanceState);
    }

    public void setSupportActionBar(Toolbar toolbar) {
        getDelegate().setSupportActionBar(toolbar);
    }

    @Override
    public void setContentView(int layoutResID) {
        getDelegate().setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        getDelegate().setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().setContentView(view, params);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        getDelegate().setTitle(title);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getDelegate().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        getDelegate().onPostResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getDelegate().onStop();
    }

    @Override
    protected void onDestroy() {
        // Sent before super.onDestroy, so bound streams end while the activity is still whole.
        destroyed.onNext(Boolean.TRUE);
        super.onDestroy();
        getDelegate().onDestroy();
    }

    public <T> ObservableTransformer<T, T> bindToLifecycle() {
        // On the first destroy signal, takeUntil completes the stream and disposes its upstream.
        return upstream -> upstream.takeUntil(destroyed);
    }

    private AppCompatDelegate getDelegate() {
        if (delegate == null) {
            // Made on the first call, which comes from onCreate; null means the delegate is given
            // no AppCompatCallback.
            delegate = AppCompatDelegate.create(this, null);
        }
        return delegate;
    }
}
