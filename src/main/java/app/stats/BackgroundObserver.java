/*
 * Lifecycle observer that requires onEnterBackground; LifecycleSubscriber binds that method to
 * ON_STOP.
 */
package app.stats;

import androidx.lifecycle.LifecycleObserver;

public interface BackgroundObserver extends LifecycleObserver {
    void onEnterBackground();
}
