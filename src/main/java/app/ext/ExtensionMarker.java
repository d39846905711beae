/*
 * Marker interface that adds nothing to NotificationHelper and inherits its members.
 */
package app.ext;

import app.stats.NotificationHelper;

public interface ExtensionMarker extends NotificationHelper {
}
