/*
 * Stateless function value that calls onAppOpen on each AppOpenEvent it receives.
 */
package app.analytics2

import V6.AppOpenEvent

object AppOpenFunctionAlt : (AppOpenEvent) -> Unit {
    override fun invoke(unit: AppOpenEvent) {
        unit.onAppOpen()
    }
}
