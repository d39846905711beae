/*
 * Connects Android lifecycle callbacks to a presenter: on pause it emits an empty event through
 * eventSource, and on resume it calls onResume, which this class leaves to MPresenter or a
 * subclass.
 */
package pl.taltaza.motolog.app.ui.common.presenter;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import streams.SubjectStream;

import observables.EventObservable;

import presenters.MPresenter;

import events.EventSubject;

public abstract class MPresenterImpl implements MPresenter {

    @NonNull public final EventSubject eventSource = new EventSubject();

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void internalOnPause() {
        // The object carries no data; the emission alone marks the pause.
        eventSource.emit(new Object());
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void internalOnResume() {
        onResume();
    }

    /**
     * Each call builds a new wrapper around the one shared eventSource.
     */
    public final EventObservable asObservable() {
        return new EventObservable(new SubjectStream(eventSource));
    }

}
