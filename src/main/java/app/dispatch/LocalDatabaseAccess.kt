package app.dispatch

/**
 * Access to the app's local (Room) database for the screens that hold it (LocalDatabaseProvider).
 */
interface LocalDatabaseAccess
