/*
 * Joins two emitted lists into one, with every element of the first list before those of the
 * second. A non-list argument throws ClassCastException.
 */
package app.bill.edit

import io.reactivex.functions.BiFunction

class ListConcatFunction : BiFunction<Any, Any, Any> {

    override fun apply(selected: Any, extra: Any): Any {
        return (selected as List<*>) + (extra as List<*>)
    }
}
