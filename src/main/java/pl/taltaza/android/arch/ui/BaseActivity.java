package pl.taltaza.android.arch.ui;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.CompletableSubject;

/**
 * The older screens' activity: handed its component once the app's data is ready, and ends the streams bound to it
 * when it is destroyed.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private final CompletableSubject destroyed = CompletableSubject.create();

    public void onDataReady(Object data) {
    }

    public <T> ObservableTransformer<T, T> bindToLifecycle() {
        return upstream -> upstream.takeUntil(destroyed.toObservable());
    }

    @Override
    protected void onDestroy() {
        destroyed.onComplete();
        super.onDestroy();
    }
}
