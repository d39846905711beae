/*
 * Turns three kinds of input into emissions on one PublishSubject.
 */
package app.ui.items

import android.view.MotionEvent

class TouchAndValueCallback(val emitter: io.reactivex.subjects.PublishSubject<Any>,
                            val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(o: Any?): Any? {
        return when(kind) {
            // Kind 0 takes a Long, ignores it and emits a new Any.
            0 -> {
                o as Long
                emitter.onNext(Any())
                Unit
            }
            // Kind 1 emits only when a touch ends or is cancelled, and it returns false for every
            // event.
            1 -> {
                val event = o as MotionEvent
                when (event.action) {
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> emitter.onNext(Any())
                }
                false
            }
            else -> {
                // Every other kind forwards the Long itself.
                val t = o as Long
                emitter.onNext(t)
                Unit
            }
        }
    }
}
