package pl.taltaza.android.arch.ui;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.PublishSubject;

/**
 * The older screens' activity: streams bound to it end when it is destroyed.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private final PublishSubject<Object> destroyed = PublishSubject.create();

    @Override
    protected void onDestroy() {
        destroyed.onNext(Boolean.TRUE);
        super.onDestroy();
    }

    public <T> ObservableTransformer<T, T> bindToLifecycle() {
        return upstream -> upstream.takeUntil(destroyed);
    }
}
