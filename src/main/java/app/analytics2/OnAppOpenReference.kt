/*
 * Function object forwarding each AppOpenEvent to its onAppOpen; instance is shared.
 */
package app.analytics2

import V6.AppOpenEvent

class OnAppOpenReference: (AppOpenEvent) -> Unit {

    companion object {
        val instance = OnAppOpenReference()
    }

    override fun invoke(p1: AppOpenEvent) {
        p1.onAppOpen()
    }
}
