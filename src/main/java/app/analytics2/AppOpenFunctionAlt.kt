package app.analytics2

/**
 * Makes the same call as AppOpenFunction, as a separate singleton.
 */
object AppOpenFunctionAlt : (ListItemWrapper) -> Unit {
    override fun invoke(unit: ListItemWrapper) {
        unit.onAppOpen()
    }
}
