package app.border

/** How far BorderManagerImpl has got with loading the region names. */
enum class InitState {
    NOT_INITIALIZED,
    INITIALIZING,
    INITIALIZED
}
