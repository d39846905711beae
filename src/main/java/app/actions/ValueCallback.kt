package app.actions

import android.view.View

/** A click handler that takes the clicked view (app.overview.ClickDispatcher kind 17). */
fun interface ValueCallback {
    operator fun invoke(v: View?)
}
