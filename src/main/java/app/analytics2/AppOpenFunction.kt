package app.analytics2

import V6.AppOpenEvent

/**
 * Adapts AppOpenEvent.onAppOpen to a function value; the object holds no state.
 */
object AppOpenFunction : (AppOpenEvent) -> Unit {
    override fun invoke(unit: AppOpenEvent) {
        unit.onAppOpen()
    }
}
