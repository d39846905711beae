/*
 * Marker subtype of BackgroundObserver that adds no methods or state.
 */
package app.stats;

public interface LifecycleCallbacks extends BackgroundObserver {
}
