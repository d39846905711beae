/*
 * Declares the resume callback that LifecycleObserverBase forwards to on each ON_RESUME event.
 */
package app.lifecycle;

import androidx.lifecycle.LifecycleObserver;

public interface ResumeListener extends LifecycleObserver {
    void onResume();
}
