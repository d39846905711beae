package app.permissions

/** An answer to a permission request notification (request code, granted) under the name PermissionRequestAction gives it. */
typealias PermissionRequest = app.presenters.RecordWithValue
