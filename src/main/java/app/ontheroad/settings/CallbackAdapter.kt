/*
 * Wraps one callback object of one of several types behind RxJava's Consumer and Function
 * interfaces, so the same adapter can be handed to a subscribe call or to a mapping operator. The
 * kind given to the constructor decides which type the callback is cast to on each call. accept
 * serves the kinds that only consume a value, and apply serves the kinds that return one. Both
 * route any kind they do not list to ListHolder.
 */
package app.ontheroad.settings

import app.lambda.ActionLambda
import app.stats.SwitchFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/** Forwards a value to the wrapped callback; [kind] tells which callback type it holds. */
class CallbackAdapter(private val kind: Int, callback: Any) : Consumer<Any>, Function<Any, Any> {
    /**
     * Set once in init and never reassigned; typed as Any so one field can hold every callback
     * type the kinds map to.
     */
    private val callback: Any?

    init {
        this.callback = callback
    }

    @Throws(Exception::class)
    override fun accept(t: Any) {
        // The cast runs on every call, so a callback that does not match its kind fails with
        // ClassCastException here, not at construction; for example, kind 16 sent to accept is
        // unlisted and takes the ListHolder cast.
        when (kind) {
            0 -> (callback as ActionLambda).invoke(t)
            1 -> (callback as AttachmentStatItem).invoke(t)
            2 -> (callback as AttachmentStatItem).invoke(t)
            3 -> (callback as CallbackConsumer).invoke(t)
            4 -> (callback as DebugFlags).invoke(t)
            5 -> (callback as DebugFlags).invoke(t)
            6 -> (callback as AttachmentStatItem).invoke(t)
            7 -> (callback as DebugFlags).invoke(t)
            8 -> (callback as DebugFlags).invoke(t)
            9 -> (callback as DebugFlags).invoke(t)
            10 -> (callback as DebugFlags).invoke(t)
            11 -> (callback as CallbackConsumer).invoke(t)
            12 -> (callback as DebugFlags).invoke(t)
            13 -> (callback as DebugFlags).invoke(t)
            14 -> (callback as DebugFlags).invoke(t)
            15 -> (callback as DebugFlags).invoke(t)
            17 -> (callback as AttachmentStatItem).invoke(t)
            18 -> (callback as DebugFlags).invoke(t)
            19 -> (callback as CallbackConsumer).invoke(t)
            22 -> (callback as ListHolder).invoke(t)
            23 -> (callback as ListHolder).invoke(t)
            else -> (callback as ListHolder).invoke(t)
        }
    }

    @Throws(Exception::class)
    override fun apply(t: Any): Any {
        // Returns whatever the callback's invoke produces; kinds 16, 20, 21 and 24 to 27 are
        // listed, and any other kind goes to ListHolder.
        return when (kind) {
            16 -> (callback as DebugFlags).invoke(t)
            20 -> (callback as ListHolder).invoke(t)
            21 -> (callback as ListHolder).invoke(t)
            24 -> (callback as SwitchFunction).invoke(t)
            25 -> (callback as ListHolder).invoke(t)
            26 -> (callback as ListHolder).invoke(t)
            27 -> (callback as ListHolder).invoke(t)
            else -> (callback as ListHolder).invoke(t)
        }
    }
}
