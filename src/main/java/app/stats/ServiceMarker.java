/*
 * Declares nothing beyond what NotificationHelper declares, and serves only as a separate type.
 */
package app.stats;

public interface ServiceMarker extends NotificationHelper {
}
