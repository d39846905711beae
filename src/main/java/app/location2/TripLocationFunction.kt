/*
 * Callback for TripTracker whose branch is chosen by num. Mode 0 turns a database snapshot of
 * stored points into Locations, sorts them, and passes the list through f5.f together with two 10
 * ms interval streams, each paired with mode 1, using LocationCombiner. Each resulting Location
 * goes through mode 2 to the LocationServicePresenter. Mode 1 returns the tracker's started flag
 * and ignores its Long tick.
 */
package app.location2

import Q4.Flowable
import Q4.Observable
import Y2.DataSnapshot
import Y4.ObjectHelper
import android.location.Location
import app.location.DispatchAdapter
import app.tracking.LocationServicePresenter
import java.util.concurrent.TimeUnit
import pl.taltaza.motolog.app.gps.location.LocData

class TripLocationFunction(private val owner:TripTracker, val num:Int):(Any?)->Any?{
    override fun invoke(p1: Any?): Any = when(num){
        0 -> {
            p1 as DataSnapshot
            val children = p1.b()
            val locDataList = ArrayList<LocData?>()
            // walk the child nodes and map each one to LocData
            while (children.a.hasNext()) {
                val node = children.a.next() as l3.s_2
                children.b.b_3.d(node.a.a)
                locDataList.add(h3.b.b(LocData::class.java, l3.m_2.b(node.b).a.value))
            }
            // Null LocData entries are dropped before conversion, and the comparator fixes the
            // order in which points are replayed.
            val locations = locDataList.filterNotNull().map { it.toLocation() }
                .sortedWith(LocationTimeComparator())
            val obs = Observable.B(locations)
            val unit = TimeUnit.MILLISECONDS
            val scheduler = r5.a_2.b
            // ticks are dropped while the tracker is stopped instead of queuing inside the zip
            val t2 = f5.B_2(Observable.C(10L, 10L, unit, scheduler), DispatchAdapter(TripLocationFunction(owner, 1), 6), 0)
            val t3 = Observable.C(10L, 10L, unit, scheduler)
            // emits only while the tracker is started
            val gate = f5.B_2(t3, DispatchAdapter(TripLocationFunction(owner, 1), 6), 0)
            val combiner = LocationCombiner()
            ObjectHelper.b(combiner, "f is null")
            val zipper = W2.e(combiner, 5)
            val bufferSize = Flowable.a
            val sources = arrayOf<Q4.v_2<*>>(obs, t2, gate)
            ObjectHelper.c(bufferSize, "bufferSize")
            val zipped = f5.f(sources, null, zipper, bufferSize, 1)
            zipped.a(DispatchAdapter(TripLocationFunction(owner, 2), 7))
            Unit
        }
        1 -> {
            p1 as Long
            // A null flag, meaning start has not yet run, counts as not started.
            owner.started ?: false
        }
        else -> invoke(p1 as Location)
    }

    /**
     * Mode 2 sends replayed locations to the same presenter that live fixes reach. The else branch
     * resolves to this Location overload, not back into the Any? dispatcher.
     */
    private operator fun invoke(loc: Location){
        (owner.locationServiceNavigation.locationServicePresenter.get() as LocationServicePresenter)
            .addLocation(loc)
    }

}
