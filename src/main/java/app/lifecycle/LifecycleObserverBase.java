/*
 * Bridges lifecycle events to rx: pauses are broadcast through a subject that toObservable turns
 * into an AutoDispose scope, and resumes are forwarded to the subclass's onResume.
 */
package app.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;

import io.reactivex.subjects.PublishSubject;

public abstract class LifecycleObserverBase implements ResumeListener {
    // Emits an event each time the owner is paused.
    public final PublishSubject<Object> fun = PublishSubject.create();

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void internalOnPause() {
        // A plain Object is emitted because RxJava subjects reject null values.
        Object event = new Object();
        fun.onNext(event);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void internalOnResume() {
        onResume();
    }

    /**
     * Only pauses after subscribing count, since the subject keeps no past events.
     */
    public final <T> AutoDisposeConverter<T> toObservable() {
        PublishSubject<Object> fun = this.fun;
        // The next pause ends the subscription.
        return AutoDispose.autoDisposable(fun.firstElement().ignoreElement());
    }
}
