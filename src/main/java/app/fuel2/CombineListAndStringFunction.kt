/*
 * Joins a list and a string into one Pair; other argument types throw ClassCastException.
 */
package app.fuel2

import io.reactivex.functions.BiFunction
import kotlin.Pair as Pair2

public class CombineListAndStringFunction : BiFunction<Any, Any, Any> {
    public final override fun apply(t1: Any, t2: Any): Any {
        return Pair2(t1 as List<*>, t2 as String)
    }
}
