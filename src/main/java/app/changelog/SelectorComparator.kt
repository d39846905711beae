/*
 * Compares values for sorting in one of three modes fixed by kind at construction. The contents of
 * selectors must match the mode: an array of selector lambdas for kinds 0 and 1, otherwise a z_2
 * passed to Cbor.a along with byte arrays. A mismatch throws ClassCastException during compare.
 */
package app.changelog

import androidx.credentials.webauthn.Cbor
import kotlin.jvm.internal.z_2
import java.io.Serializable

/**
 * Kind 0 compares descending and kind 1 ascending by the first selector whose values differ;
 * any other kind compares byte arrays through [Cbor].
 */
class SelectorComparator(val selectors: Serializable, val kind: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int {
        return when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val selectorsCopy = (this.selectors as Array<(Any?) -> Comparable<*>?>).copyOf()
                // An empty selector array throws IllegalArgumentException here, while the
                // ascending branch simply returns 0.
                require(selectorsCopy.size > 0)
                var result = 0
                for (selector in selectorsCopy) {
                    // Arguments are swapped, b before a, which makes this branch descending. For
                    // example, selector values 3 for a and 5 for b give compareValues(5, 3) > 0,
                    // so b sorts first.
                    val diff = compareValues(selector(b), selector(a))
                    if (diff != 0) {
                        result = diff
                        break
                    }
                }
                result
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val selectorArray = this.selectors as Array<(Any?) -> Comparable<*>?>
                var result = 0
                for (selector in selectorArray) {
                    // compareValues puts null before any non-null value, and the result is 0 when
                    // every selector ties.
                    val diff = compareValues(selector(a), selector(b))
                    if (diff != 0) {
                        result = diff
                        break
                    }
                }
                result
            }

            else -> {
                Cbor.a(selectors as z_2, a as ByteArray, b as ByteArray)
            }

        }
    }
}
