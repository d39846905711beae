/*
 * Marker subtype of BackgroundObserver that declares no members of its own.
 */
package app.stats;

public interface AppLifecycleObserver extends BackgroundObserver {
}
