package app.callbacks2

class AttachmentCombiner : W4.c_2<Any, Any, Any> {
    /**
     * Pairs the two lists as (first, second). Both inputs must be lists, or the cast throws.
     */
    override fun j(t1: Any, t2: Any): Any = t1 as List<*> to t2 as List<*>
}
