/*
 * Builds a FlagPair from two strings and a number. valid is true when the strings differ;
 * suggestion also needs t3 to be exactly 1.0. For example, ("a","b",1.0) gives (true, true) and
 * ("a","a",1.0) gives (false, false).
 */
package app.ui

import app.fuel2.FlagPair

class ValidityCombiner : io.reactivex.functions.Function3<String, String, Double, FlagPair> {

        override fun apply(t1: String, t2: String, t3: Double): FlagPair {
            val valid = t1 != t2
            val suggestion = t1 != t2 && t3 == 1.0
            return FlagPair(valid, suggestion)
        }
}
