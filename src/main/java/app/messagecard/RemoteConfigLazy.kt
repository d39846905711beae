package app.messagecard

/**
 * The app's remote configuration (message cards, trap flags, debug report user ids), bound to
 * RemoteConfigLoader.
 */
interface RemoteConfigLazy
