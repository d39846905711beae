package app.report.trip

import android.view.MotionEvent
import android.view.View
import com.jakewharton.rxbinding2.InitialValueObservable
import com.jakewharton.rxbinding2.view.RxView
import app.fuel.PreferenceStore
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import pl.taltaza.motolog.common.model.report.TripFilter

// What the trip list's filter row binder (FilterFieldBinder) names: each field's setter of the filter.
fun TripFilter.setDistanceFrom(value: Double) { distanceFrom = value }
fun TripFilter.setDistanceTo(value: Double) { distanceTo = value }
fun TripFilter.setDistanceEnabled(value: Boolean) { isDistanceEnabled = value }
fun TripFilter.setMaxSpeedFrom(value: Double) { maxSpeedFrom = value }
fun TripFilter.setMaxSpeedTo(value: Double) { maxSpeedTo = value }
fun TripFilter.setMaxSpeedEnabled(value: Boolean) { isMaxSpeedEnabled = value }
fun TripFilter.setMaxSpeedTrackingEnabled(value: Boolean) { isMaxSpeedTrackingEnabled = value }
fun TripFilter.setDurationEnabled(value: Boolean) { isDurationEnabled = value }
fun TripFilter.setWithTagsEnabled(value: Boolean) { isWithTagsEnabled = value }
fun TripFilter.setWithoutTagsEnabled(value: Boolean) { isWithoutTagsEnabled = value }
fun TripFilter.setRouteTrackingEnabled(value: Boolean) { isRouteTrackingEnabled = value }
fun TripFilter.setEnabled(value: Boolean) { enabled = value }

/** A tag field's touches, each handed to [handled] (which shows the field's dropdown and leaves the touch to the field). */
object Rx {
    fun itemClicks(view: View, handled: Predicate<in MotionEvent>): Observable<MotionEvent> = RxView.touches(view, handled)
}

/** A tag field's typed text, the text it shows when bound left out (it is the filter's own). */
fun Callable2(changes: InitialValueObservable<CharSequence>): Observable<CharSequence> = changes.skipInitialValue()

/** A row function ([FragmentCallback], [TripFilterAction]) as a touch predicate (its Boolean answer) or as a consumer; [code] names the call site. */
class ItemSelectedAction(val function: (Any?) -> Any?, val code: Int) : Predicate<Any>, Consumer<Any> {
    override fun test(t: Any): Boolean = function(t) as Boolean
    override fun accept(t: Any) { function(t) }
}

/** The first value of [source] (the row's stored filter, FilterDialogAction). */
fun <T> FirstItemMaybe(source: Observable<T>): Maybe<T> = source.firstElement()

/**
 * The row's stored filters as its callbacks (FilterDialogAction, ReportPeriodAction) read and store them: the filter
 * stored under a key, and kept; [filteredStatsFlow]'s period bounds, 0 to 0, ask for the filter as stored.
 */
class TripFilterPrefs(private val prefs: PreferenceStore) {
    fun filteredStatsFlow(key: String, from: Long, to: Long): Observable<TripFilter> = prefs.getTripFilterPref(key).asObservable()
    fun saveTripFilter(key: String, filter: TripFilter) = prefs.saveTripFilter(key, filter)
}
