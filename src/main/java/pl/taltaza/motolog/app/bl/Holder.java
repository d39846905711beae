package pl.taltaza.motolog.app.bl;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import streams.SubjectStream;

import appstate.BackgroundListener;

import observables.EventObservable;

import events.EventSubject;

/**
 * Base class for managers that are started and stopped with the application's
 * foreground state and that emit an event when they are stopped.
 */
public abstract class Holder implements BackgroundListener {

    @NonNull public final EventSubject eventSource = new EventSubject();

    /**
     * Called on every ON_START, so startWork must tolerate running again after each stop.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onEnterForeground() {
        startWork();
    }

    public abstract void startWork();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onEnterBackground() {
        // Subscribers get the stop event before stopWork runs, so they are notified while the work
        // is still running.
        eventSource.emit(new Object());
        stopWork();
    }

    public abstract void stopWork();

    @NonNull
    public EventObservable asObservable() {
        return new EventObservable(new SubjectStream(eventSource));
    }

}
