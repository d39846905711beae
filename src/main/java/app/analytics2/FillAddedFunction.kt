/*
 * Stateless function value that calls onFillAdded on each FillAddedEvent it receives.
 */
package app.analytics2

import V6.FillAddedEvent

object FillAddedFunction : (FillAddedEvent) -> Unit {
    override fun invoke(unit: FillAddedEvent) {
        unit.onFillAdded()
    }
}
