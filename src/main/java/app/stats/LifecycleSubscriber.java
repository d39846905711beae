package app.stats;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import app.dispatch2.CallbackDispatcher;

public abstract class LifecycleSubscriber implements BackgroundObserver {
    // Emits on every ON_STOP event.
    public final s5.f disposables = new s5.f();

    /**
     * Each call creates a new dispatcher, and all of them share this instance's disposables.
     */
    public CallbackDispatcher createObservable() {
        return new CallbackDispatcher(new d5.o_2(new f5.x_2(this.disposables)), 9);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onEnterBackground() {
        // This disposables call always runs before onBackground(), and subclasses see that order.
        this.disposables.d(u5.A_2.a);
        onBackground();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onEnterForeground() {
        onForeground();
    }

    public abstract void onForeground();

    public abstract void onBackground();
}
