/*
 * Q4.s_2 whose H wraps each observer in a LifecycleEventObserver sharing this object's subject and
 * hands it to onSubscribe. The wrapper is added to the lifecycle only when subscribing on the main
 * thread; otherwise the observer gets an IllegalStateException through onError.
 */
package app.lifecycle.rx;

import Q4.x_2;

import android.os.Looper;

import androidx.lifecycle.Lifecycle;

import l5.f;

public final class LifecycleObservable extends Q4.s_2 {

    public final s5.b subject;
    public final Lifecycle lifecycle;

    public LifecycleObservable(Lifecycle lifecycle) {
        this.subject = new s5.b();
        this.lifecycle = lifecycle;
    }

    @Override 
    public final void H(x_2 observer) {

        LifecycleEventObserver eventObserver 
            = new LifecycleEventObserver(this.lifecycle, observer, this.subject);
            
        // onSubscribe runs before registration because addObserver can deliver catch-up events
        // synchronously, and the observer must be ready for them.
        observer.onSubscribe(eventObserver);
        
        Looper currentLooper = null;
        
        Looper mainLooper = null;

        try {
            currentLooper = Looper.myLooper();
            mainLooper = Looper.getMainLooper();
        } 
        catch (Exception error) {
            // Any exception from the looper lookups is passed to f.d, and the result is thrown.
            throw f.d(error);
        }

        // The loopers are compared by identity; a thread without a looper gets null and fails the
        // check.
        if (currentLooper == mainLooper) {
            
            Lifecycle lifecycle 
                = this.lifecycle;

            lifecycle.addObserver(eventObserver);

            boolean isDisposed 
                = eventObserver.a.get();

            // If the observer was disposed during addObserver, for example by a catch-up event, it
            // is removed at once so it does not stay registered.
            if (isDisposed) {
                lifecycle 
                    = this.lifecycle;

                lifecycle.removeObserver(eventObserver);
            }
        } else {
            
            IllegalStateException error 
                = new IllegalStateException(
                    "Lifecycles can only be bound to on the main thread!");

            observer.onError(error);
        }
    }

    
}
