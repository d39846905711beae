/*
 * Ties Rx subscriptions to the lifecycle's stop event. onEnterBackground emits on the subject,
 * which ends streams bound earlier through createObservable, and then runs the subclass's
 * onBackground. On start it only forwards to onForeground.
 */
package app.stats;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;

import io.reactivex.subjects.PublishSubject;
import kotlin.Unit;

public abstract class LifecycleSubscriber implements BackgroundObserver {
    // Emits on every ON_STOP event.
    public final PublishSubject<Object> disposables = PublishSubject.create();

    public <T> AutoDisposeConverter<T> createObservable() {
        // The next stop ends the subscription.
        return AutoDispose.autoDisposable(this.disposables.firstElement().ignoreElement());
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onEnterBackground() {
        // Emitting first means bound streams are already disposed when onBackground runs. A stream
        // bound during onBackground waits for the following stop, because the subject keeps no
        // past value.
        this.disposables.onNext(Unit.INSTANCE);
        onBackground();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onEnterForeground() {
        onForeground();
    }

    public abstract void onForeground();

    public abstract void onBackground();
}
