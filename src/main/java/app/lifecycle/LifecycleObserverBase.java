package app.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import d5.o_2;

import app.dispatch2.CallbackDispatcher;

import f5.x_2;

import s5.f;

public abstract class LifecycleObserverBase implements ResumeListener {
    // Emits an event each time the owner is paused.
    public final f fun = new f();

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void internalOnPause() {
        // Each pause sends a new plain Object, so events carry no payload beyond their occurrence.
        Object event = new Object();
        fun.d(event);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void internalOnResume() {
        onResume();
    }

    /**
     * Each call wraps the same fun in new objects, so callers get separate dispatchers over one
     * pause stream.
     */
    public final CallbackDispatcher toObservable() {
        f fun = this.fun;
        x_2 pauseEvents = new x_2(fun);
        o_2 wrapped = new o_2(pauseEvents);
        return new CallbackDispatcher(wrapped, 9);
    }
}
