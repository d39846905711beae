package app.ui.actions

import app.ralveria.FillDetail
import io.reactivex.subjects.PublishSubject
import timelinefill.TimelineFillItemPresenter

/** The fill rows' presenter (FillViewModel): the rows' events, and the fill's action with its own events. */
interface IndexedCallback : TimelineFillItemPresenter {
    val loading: PublishSubject<Any>
    val saved: PublishSubject<Any>
    val failed: PublishSubject<Any>
    val refresh: PublishSubject<Any>
    val error: PublishSubject<Any>

    /** Deletes the fill once the user's permission on its vehicle allows it. */
    fun submitFill(fillDetail: FillDetail)
}
