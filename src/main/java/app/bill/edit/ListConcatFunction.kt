package app.bill.edit

import io.reactivex.functions.BiFunction

class ListConcatFunction : BiFunction<Any, Any, Any> {

    /**
     * Selected tags come first, then the extra items; a non-list input throws.
     */
    override fun apply(t1: Any, t2: Any): Any {
        val list2 = t2 as List<*>
        return (t1 as List<*>) + list2
    }
}
