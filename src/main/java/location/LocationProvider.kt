package location

/**
 * The location updates that the foreground tracking service turns on and off.
 */
interface LocationProvider {
    fun start()

    fun stop()
}
