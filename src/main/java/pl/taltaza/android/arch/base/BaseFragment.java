package pl.taltaza.android.arch.base;

import android.content.Context;

import androidx.fragment.app.Fragment;

import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.PublishSubject;

import pl.taltaza.android.arch.base.component.BaseComponent;

/**
 * The older screens' fragment: injected from the application's component, when it has one, as it
 * is attached. A stream bound to it ends at the step that undoes the one it was bound in: bound
 * while started, at stop; while its view stands, when the view goes; else when it is destroyed.
 */
public abstract class BaseFragment extends Fragment {
    private final PublishSubject<Object> stopped = PublishSubject.create();
    private final PublishSubject<Object> viewDestroyed = PublishSubject.create();
    private final PublishSubject<Object> destroyed = PublishSubject.create();
    private boolean started;
    private boolean viewCreated;

    public abstract void inject(BaseComponent component);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context.getApplicationContext() instanceof BaseComponent.Owner) {
            inject(((BaseComponent.Owner) context.getApplicationContext()).getBaseComponent());
        }
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    public void onStop() {
        started = false;
        stopped.onNext(Boolean.TRUE);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        viewCreated = false;
        viewDestroyed.onNext(Boolean.TRUE);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        destroyed.onNext(Boolean.TRUE);
        super.onDestroy();
    }

    public <T> LifecycleTransformer<T> bindToLifecycle() {
        PublishSubject<Object> end = started ? stopped : viewCreated || getView() != null ? viewDestroyed : destroyed;
        return new LifecycleTransformer<>(end);
    }

    public <T> ObservableTransformer<T, T> lifecycle() {
        return bindToLifecycle();
    }
}
