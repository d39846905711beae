package app.lambda

import W4.c_2

class AndNotCombiner: c_2<Boolean,Boolean,Boolean> {
    /**
     * True only for (true, false); (true, true) and any false first value give false.
     */
    override fun j(t1: Boolean, t2: Boolean) = t1 && !t2
}
