package app.subscribers

import io.reactivex.functions.Consumer

/** Hands each value to the action (the kind names the caller's merged lambda and changes nothing). */
class ResultCallback(private val action: (Any) -> Unit, private val kind: Int) : Consumer<Any> {
    override fun accept(value: Any) {
        action(value)
    }
}
