package pl.taltaza.motolog.app.ui.common

import com.jakewharton.rxrelay2.PublishRelay

/**
 * A presenter that reacts to the exit-without-saving dialog: the relays take the confirmed back/up
 * exits, [onExitDialogAlternative] the dialog's other choice.
 */
interface ExitAwarePresenter {
    val exitBackRelay: PublishRelay<Any>
    val exitUpRelay: PublishRelay<Any>
    fun onExitDialogAlternative()
}
