/*
 * Pairs an address lookup with the value it is combined with in LocationTrackingService, so both
 * travel downstream together.
 */
package app.dispatch

import pl.taltaza.motolog.app.dal.room.addresslookup.AddressLookup

class LookupCombiner: W4.c_2<AddressLookup, V0.a_2, Pair<AddressLookup, V0.a_2>> {
    override fun j(t1: AddressLookup, t2: V0.a_2): Pair<AddressLookup, V0.a_2> {
        return Pair(t1, t2)
    }
}
