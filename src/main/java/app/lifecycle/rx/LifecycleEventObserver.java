/*
 * Bridges lifecycle callbacks into an Rx observer. On each event, while the flag read from a is
 * false, it may pass the event to the shared subject and always forwards it downstream. a()
 * removes this observer from the lifecycle.
 */
package app.lifecycle.rx;

import Q4.x_2;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

public final class LifecycleEventObserver extends I4.b implements LifecycleObserver {

    public final Lifecycle lifecycle;
    public final x_2 downstream;
    public final s5.b eventSubject;

    public LifecycleEventObserver(Lifecycle lifecycle, x_2 downstream, s5.b eventSubject) {
        this.lifecycle = lifecycle;
        this.downstream = downstream;
        this.eventSubject = eventSubject;
    }

    @Override public final void a() {
        this.lifecycle.removeObserver(this);
    }

    @OnLifecycleEvent(value=Lifecycle.Event.ON_ANY)
    public void onStateChange(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {

        var disposed 
            = this.a.get();

        if (!disposed) {

            var eventSubject 
                = this.eventSubject;

            var onCreate 
                = Lifecycle.Event.ON_CREATE;

            // An ON_CREATE equal to the subject's current Q value is not sent again, so the
            // ON_CREATE that observeEvents may already have passed to d is not repeated. Every
            // other event is sent.
            if (event != onCreate || eventSubject.Q() != event)
                eventSubject.d(event);

            var downstream 
                = this.downstream;

            // Downstream receives each event, whether or not the subject was updated.
            downstream.d(event);
        }
    } 


}
