/*
 * Routes a header-button click by code: 0 emits true on historyLoaded, and any other code opens
 * sign-in with the host's activity.
 */
package app.detail

import reactive.Consumer

class StartupConsumer(
    val host: HeaderViewHolder,
    val action: Int
) : Consumer<Any?> {
    override fun accept(any: Any?) {
        when (action) {
            0 -> host.subscriptionChecker.historyLoaded.emit(true)
            else -> host.navigationHelper.openSignIn(host.activity)
        }
    }
}
