package app.stats;

/**
 * Declares nothing new; onEnterBackground is the only method required.
 */
public interface ScreenLifecycleObserver extends BackgroundObserver {
}
