/*
 * Reacts to clicks on a MessageHolder: action 0 calls openMotoBilling with the holder's activity,
 * and any other value pushes an empty string into aliasDescState.
 */
package pl.taltaza.motolog.app.ui.trip.view

import io.reactivex.functions.Consumer

class ClickListener(val holder: MessageHolder, val action: Int) :
    Consumer<Any> {
    @Throws(Exception::class)
    override fun accept(aVoid: Any) {
        when (action) {
            0 -> holder.navigationHelper.openMotoBilling(holder.activity)
            else -> holder.presenter.aliasDescState.onNext("")
        }
    }
}
