package pl.taltaza.motolog.app.ui.common

import com.jakewharton.rxrelay2.PublishRelay

/**
 * A presenter whose form has save and delete actions; the screen pushes the clicks into these
 * relays.
 */
interface EditPresenter {
    val saveClicks: PublishRelay<Unit>
    val deleteClicks: PublishRelay<Unit>
}
