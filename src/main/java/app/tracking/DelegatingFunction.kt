/*
 * Wraps one target so it can act as an RxJava Predicate, Consumer or Function, with index choosing
 * how the target is cast when Rx calls test, accept or apply. Most branches invoke the target as a
 * TripFunction or as a plain (Any) -> Any? function. TripFunction implements that function type,
 * so both casts reach the same invoke. A target that does not match the cast its index expects
 * fails with ClassCastException only when the method is first called, not at construction.
 */
package app.tracking

import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

/**
 * Adapts [target] to the Rx functional interfaces; [index] tells the call sites apart.
 */
class DelegatingFunction(val target: Any, val index: Int) : Predicate<Any>, Consumer<Any>, Function<Any, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun accept(p0: Any) {
        when (index) {
            1 -> (target as TripFunction).invoke(p0)
            2 -> (target as (Any) -> Any?).invoke(p0)
            3 -> (target as TripFunction).invoke(p0)
            5 -> (target as TripFunction).invoke(p0)
            9 -> (target as (Any) -> Any?).invoke(p0)
            10 -> (target as (Any) -> Any?).invoke(p0)
            13 -> (target as TripFunction).invoke(p0)
            20 -> (target as (Any) -> Any?).invoke(p0)
            26 -> (target as TripFunction).invoke(p0)
            else -> {
                // Unlisted indices end here, so their target must be a LocationUpdatesSource; p0
                // is ignored and updates start with that source's request and callback.
                val source = target as LocationUpdatesSource
                source.fusedLocationClient.requestLocationUpdates(source.locationRequest, source.locationCallback, null)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(p0: Any): Any? {
        // Unlisted indices take the last branch, which also demands a Boolean result from the
        // TripFunction.
        return when (index) {
            6 -> (target as TripFunction).invoke(p0)
            7 -> (target as TripFunction).invoke(p0)
            8 -> (target as TripFunction).invoke(p0)
            11 -> (target as (Any) -> Any?).invoke(p0)
            12 -> (target as (Any) -> Any?).invoke(p0)
            14 -> (target as TripFunction).invoke(p0)
            15 -> (target as (Any) -> Any?).invoke(p0)
            16 -> (target as TripFunction).invoke(p0)
            17 -> (target as (Any) -> Any?).invoke(p0)
            18 -> (target as TripFunction).invoke(p0)
            19 -> (target as (Any) -> Any?).invoke(p0)
            21 -> (target as (Any) -> Any?).invoke(p0)
            22 -> (target as (Any) -> Any?).invoke(p0)
            23 -> (target as (Any) -> Any?).invoke(p0)
            24 -> (target as TripFunction).invoke(p0)
            25 -> (target as TripFunction).invoke(p0)
            else -> (target as TripFunction).invoke(p0) as Boolean
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun test(p0: Any): Boolean {
        // All three branches cast alike, so index makes no difference here; a non-Boolean result
        // throws ClassCastException.
        return when (index) {
            0 -> (target as (Any) -> Any?).invoke(p0) as Boolean
            4 -> (target as (Any) -> Any?).invoke(p0) as Boolean
            else -> (target as (Any) -> Any?).invoke(p0) as Boolean
        }
    }
}
