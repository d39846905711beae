/*
 * Pushes a tag's current value into the request stream that DateEditViewHolder listens to. Code 0
 * casts the value to Long for valuesByTag; other codes cast it to TimeOfDay for dialogsByTag.
 */
package app.ui

import pl.taltaza.motolog.app.ui.common.datepicker.TimeOfDay

class TagMapAppender(
    private val presenter: TagSubjectStore,
    private val tag: String,
    private val requestCode: Int
) : (Any) -> Unit {

    override fun invoke(value: Any) {
        when (requestCode) {
            // A PublishSubject created here does not replay, so it delivers the value only to
            // subscribers already attached.
            0 -> (value as Long).let { presenter.valuesByTag.getOrPut(tag) { io.reactivex.subjects.PublishSubject.create() }.onNext(it) }
            else -> (value as TimeOfDay).let { presenter.dialogsByTag.getOrPut(tag) { io.reactivex.subjects.PublishSubject.create() }.onNext(it) }
        }
    }
}
