/*
 * Runs one of two fragment actions, chosen by the code given at construction. Code 0 removes the
 * keep-screen-on tag and publishes whether any tags remain. Any other code pushes true to the
 * adapter's reloadRequests.
 */
package app.overview

import app.main.MainViewModelImpl

class KeepScreenOnUpdater(val fragment: OverviewFragment, val action: Int) : io.reactivex.functions.Action {
    override fun run() {
        when (action) {
            0 -> {
                // Drop this fragment's keep-screen-on request and publish whether any requests remain
                val viewModel = fragment.mainViewModel as MainViewModelImpl
                viewModel.activeTags.apply {
                    remove("TRIP_FRAGMENT_KEEP_SCREEN_ON_REQUEST")
                    // If only this tag was present, false is published. If another tag remains,
                    // true is published.
                    viewModel.hideStatistics.onNext(isNotEmpty())
                }
            }
            else -> fragment.adapter.reloadRequests.onNext(true)
        }
    }
}
