package app.analytics2

/**
 * Adapts ListItemWrapper.onAppOpen to a function value; the object holds no state.
 */
object AppOpenFunction : (ListItemWrapper) -> Unit {
    override fun invoke(unit: ListItemWrapper) {
        unit.onAppOpen()
    }
}
