package app.stats

/** A view model its holder starts, so that it publishes to its relays, and stops. */
interface ViewModelLifecycle {
    fun start()

    fun stop()
}
