package pl.taltaza.motolog.app.ui.common;

import androidx.appcompat.app.AppCompatActivity;

import app.di2.ComponentHolder;
import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.CompletableSubject;
import pl.taltaza.android.arch.theme.ViewConfig;
import pl.taltaza.motolog.app.inject.Injectable;

/**
 * The older screens' base: filled from the per-screen graph it is handed, and ends the streams bound to it when it
 * is destroyed.
 */
public abstract class BaseActivity extends AppCompatActivity implements Injectable {
    private final CompletableSubject destroyed = CompletableSubject.create();

    @Override
    public void inject(ComponentHolder component) {
        injectComponent(component);
    }

    public void injectComponent(ComponentHolder holder) {
    }

    /** Ends the stream when this screen is destroyed. */
    public <T> ObservableTransformer<T, T> lifecycle() {
        return upstream -> upstream.takeUntil(destroyed.toObservable());
    }

    public <T> ObservableTransformer<T, T> bindToLifecycle() {
        return lifecycle();
    }

    protected int themeResource(ViewConfig viewConfig) {
        return viewConfig.themeResource();
    }

    /** A dialog this screen showed was cancelled. */
    public void onCancelled() {
    }

    @Override
    protected void onDestroy() {
        destroyed.onComplete();
        super.onDestroy();
    }
}
