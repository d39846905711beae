/*
 * Keeps the selected vehicle and a custom-range start in memory, and turns timestamps and chosen
 * periods into stored trip-filter updates. setSyncTime sets the start and emits it on fromChanges.
 * saveTimestamp then closes a custom range at the end of the given day, writes the bounds to prefs
 * and applies a TripFilterUpdate. saveFilterPeriod applies preset periods the same way.
 */
package app.stats2

import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import io.reactivex.Observable
import app.fuel.PreferenceStore
import io.reactivex.Flowable
import app.report.DateRange
import app.tags.VehicleTagRepository
import io.reactivex.subjects.PublishSubject
import app.stats.VehiclePresenter
import pl.taltaza.motolog.common.model.tag.Tag
import org.threeten.bp.ZonedDateTime
import javax.inject.Inject
import pl.taltaza.motolog.common.model.report.StatPeriod

class TripReportPresenter @Inject constructor(val prefs: PreferenceStore,
                                              private val tagRepository: VehicleTagRepository,
                                              currentVehicleHolder: VehiclePresenter) :
    StatsStore {

    var vehicleId: Int? = null
    /**
     * Holds the start of a custom range in epoch millis. It stays 0 until setSyncTime runs, so a
     * saveTimestamp call made before that builds a range that starts at the epoch.
     */
    var from: Long = 0
    val totals = PublishSubject.create<Any>()
    val periods = PublishSubject.create<Any>()
    val fromChanges = PublishSubject.create<Long>()
    val periodChanges = PublishSubject.create<Any>()

    override fun saveTimestamp(key: String, timestamp: Long) {

        // Chooses which period prefs receive the custom bounds. Any key not listed, such as
        // "TRIP_REPORT_FILTER", maps to "TRIPS".
        val statsKey = when(key) {
            "FINANCES_REPORT_TRIP_FILTER" -> "COSTS_SUMMARY"
            "REGION_REPORT_FILTER" -> "REGION"
            else -> "TRIPS"
        }
        // Rounds up to the next local midnight. A timestamp at 14:00 on a given day gives the
        // start of the following day, so the whole day falls inside the range.
        val to = ZonedDateTime.ofInstant(Instant.ofEpochMilli(timestamp), ZoneId.systemDefault()).plusDays(1L).toLocalDate().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        // If the start is not before the end, the prefs stay unchanged and the filter falls back
        // to this month.
        val newPeriod = if (from < to) {

            prefs.getPeriodCustomStartPref(statsKey).set(from)
            prefs.getPeriodCustomEndPref(statsKey).set(to)

            StatPeriod(DateRange.CUSTOM, from, to)
        } else {
            StatPeriod(DateRange.THIS_MONTH)
        }

        val source = prefs.getTripFilterPref(key).asObservable()
        // Reads only the filter's current value, so the update runs once and does not repeat on
        // later pref changes.
        source.firstElement()
                .subscribe { TripFilterUpdate(newPeriod, this, key, 1).invoke(it) }
    }

    override fun getStatsSummary(): Flowable<*> {
        return tagRepository.observeTags("vehicle_trip_tag", null)
                .map { tags -> (tags as Collection<Tag>).sortedWith(TagNameComparator()) }
    }

    override fun setSelectedVehicleId(p: Int?) {
        vehicleId = p
    }

    override fun getLoadSummaries(): Observable<Long> {
        return fromChanges
    }

    override fun getObserveTrips(): PublishSubject<Any> {
        return periods
    }

    override fun getObserveFilters(): PublishSubject<Any> {
        return totals
    }

    override fun getLoadCounts(): Observable<Any> {
        return periodChanges
    }

    override fun getCurrentVehicleId(): Int? {
        return vehicleId
    }

    override fun saveFilterPeriod(key: String, period: StatPeriod) {
        when (period.periodType) {
            DateRange.SINCE_PURCHASE,
            DateRange.LAST_90_DAYS,
            DateRange.LAST_7_DAYS,
            DateRange.LAST_28_DAYS,
            DateRange.LAST_30_DAYS,
            DateRange.LAST_YEAR,
            DateRange.LAST_MONTH,
            DateRange.LAST_12_MONTHS,
            DateRange.LAST_FISCAL_YEAR,
            DateRange.LAST_WEEK,
            DateRange.THIS_FISCAL_YEAR,
            DateRange.TODAY,
            DateRange.THIS_WEEK,
            DateRange.THIS_MONTH,
            DateRange.THIS_YEAR,
            DateRange.YESTERDAY,
            DateRange.ALL_TIME -> {
                prefs.getTripFilterPref(key).asObservable().firstElement()
                        .subscribe { TripFilterUpdate(period, this, key, 0).invoke(it) }

            }

            // A custom period with both bounds zero only signals periodChanges. A custom period
            // with any other bounds changes nothing.
            DateRange.CUSTOM -> {
                if (period.to == 0L && period.from == 0L) {
                    periodChanges.onNext(Any())
                }
            }
        }
    }

    override fun setSyncTime(e: Long) {
        from = e
        fromChanges.onNext(e)
    }
}
