package app.presenters

/**
 * An answer for a permission request notification: its request code (value) and whether it was
 * positive. PermissionRequestPresenterBroadcastReceiver publishes it to DriveWarningNotifier.
 */
class RecordWithValue(val value: Int, val positive: Boolean)
