package pl.taltaza.android.arch.ui.startup;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.PublishSubject;

import pl.taltaza.android.arch.base.component.BaseComponent;

/**
 * The older start-up screen: injects itself, runs the app's start-up check and, when the check
 * lets it, goes on to the app's launch screen.
 */
public abstract class BaseStartUpActivity extends AppCompatActivity {
    private final PublishSubject<Object> paused = PublishSubject.create();

    public abstract void inject(BaseComponent component);

    /** Calls {@link #continueStartUp()} once start-up may go on. */
    public abstract void checkStartUp();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getApplication() instanceof BaseComponent.Owner) {
            inject(((BaseComponent.Owner) getApplication()).getBaseComponent());
        }
        checkStartUp();
    }

    @Override
    protected void onPause() {
        paused.onNext(Boolean.TRUE);
        super.onPause();
    }

    /** Ends a subscription made while resumed when the screen pauses. */
    public <T> ObservableTransformer<T, T> bindToLifecycle() {
        return upstream -> upstream.takeUntil(paused);
    }

    public void continueStartUp() {
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null) {
            startActivity(launch);
        }
        finish();
    }
}
