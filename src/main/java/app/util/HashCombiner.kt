package app.util

import io.reactivex.Observer
import io.reactivex.functions.Consumer

/**
 * One-line signals: a Unit event pushed into a request relay or into a subject. [emit] and [signal]
 * are the same step under the names the callers use.
 */
object HashCombiner {

    @JvmStatic
    fun emit(requests: Consumer<in Unit>) {
        requests.accept(Unit)
    }

    @JvmStatic
    fun emit(subject: Observer<in Unit>) {
        subject.onNext(Unit)
    }

    @JvmStatic
    fun process(subject: Observer<in Unit>) {
        subject.onNext(Unit)
    }

    @JvmStatic
    fun signal(flag: Observer<in Unit>) {
        flag.onNext(Unit)
    }
}
