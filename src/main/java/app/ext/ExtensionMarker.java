package app.ext;

import stats.NotificationHelper;

/**
 * Declares no members of its own; it only extends NotificationHelper.
 */
public interface ExtensionMarker extends NotificationHelper {
}
