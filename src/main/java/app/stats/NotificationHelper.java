package app.stats;

/**
 * An account-scope observer of the process lifecycle: ServiceRegistry adds these to the process
 * lifecycle at sign-in. The marker interfaces (ModelMarker, ProviderMarker, ServiceMarker,
 * ExtensionMarker) extend it to give each holder a distinct type.
 */
public interface NotificationHelper extends BackgroundObserver {
}
