package pl.taltaza.motolog.app.ui.common.dialog

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import javax.inject.Singleton

/** Tells the screens which dialog, by its tag, the user confirmed. */
@Singleton
class ConfirmationDialogPresenter @Inject constructor() {
    private val confirmed = PublishSubject.create<String>()

    fun confirm(tag: String) = confirmed.onNext(tag)

    fun confirmedTags(): Observable<String> = confirmed
}
