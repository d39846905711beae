/*
 * Supplies RxJava combiner logic for the location service presenter, with the branch picked by
 * index. The seven-argument overload builds the screen item list at index 0 and ongoing trip data
 * for any other index. The four-argument overload ignores the index and formats an average speed.
 * The two-argument overload formats products, looks up mode details, converts speed units, or by
 * default applies the latest trip to route and starting mileage. Every input is cast from Any, so
 * a mistyped emission throws ClassCastException.
 */
package app.tracking

import app.R
import app.overview.ActionItemConfig
import app.overview.TripDataRegionConfigItem
import app.overview.TripDataRegionItem
import app.stats.OngoingTripData
import app.stats.OngoingTripExtras
import app.ui.IdentifiedItem
import app.ui.TransparentItem
import app.ui.items.CounterItem
import app.ui.items.StaticHeaderItem
import app.ui.items.TintedTextItem
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function4
import io.reactivex.functions.Function7
import optional.OptionalValue
import pl.taltaza.motolog.common.model.trip.Trip
import pl.taltaza.motolog.common.model.tripmode.TripMode
import pl.taltaza.motolog.common.model.vehicle.Vehicle

internal class CombineFunctions(
        val owner: LocationServicePresenter,
        val index: Int
) : Function7<Any, Any, Any, Any, Any, Any, Any, Any>,
        Function4<Any, Any, Any, Any, Any>,
        BiFunction<Any, Any, Any> {

    override fun apply(t1: Any, t2: Any, t3: Any, t4: Any, t5: Any, t6: Any, t7: Any): Any = when (index) {
        0 -> {
            val showStaticHeader = t7 as Boolean
            t6 as Boolean
            val regionItem = t5 as TripDataRegionItem
            val showRegionConfig = t4 as Boolean
            val counter = t3 as OptionalValue<*>
            val items = t2 as List<Any>
            val tintedText = t1 as OptionalValue<*>
            // Items go in this order: the tinted text if present, a transparent item, the counter
            // and an identified item if present, the static header and an identified item if
            // shown, another transparent item, five action items, the region config or region
            // item, then the incoming list.
            mutableListOf<Any>().apply {
                if (tintedText.isPresent) {
                    add(tintedText.value as TintedTextItem)
                }
                add(TransparentItem(4, 6, false))
                if (counter.isPresent) {
                    add(counter.value as CounterItem)
                    add(IdentifiedItem("sep_1", 6))
                }
                if (showStaticHeader) {
                    add(StaticHeaderItem())
                    add(IdentifiedItem(id = "sep_3", spanSize = 6))
                }
                add(TransparentItem(8, 6, false))
                val tripState = owner.ongoingTripState
                add(ActionItemConfig(R.drawable.ic_buton_start, R.string.theme_start_journey,
                        tripState.observeTripDistance()
                                .map(PresenterMappers(owner, 12))
                                .map(PresenterMappers(owner, 13)),
                        owner.utils.observeDistanceUnit()))
                val empty = Observable.empty<Any>()
                add(ActionItemConfig(R.drawable.ic_button_stop, R.string.button_stop,
                        owner.pauseTimes.map(PresenterMappers(owner, 17)),
                        empty))
                // The pause action's value combines the mapped speed state with the latest pause
                // stream value through this class's two-argument overload at index 5, which
                // multiplies the two numbers and formats the product.
                val speed = Observable.combineLatest(
                        tripState.speedState.map(ItemMappers(27)),
                        owner.pausesStream.value,
                        CombineFunctions(owner, 5))
                add(ActionItemConfig(R.drawable.ic_start_pause, R.string.theme_cancel,
                        speed, owner.sleepsStream.value))
                add(ActionItemConfig(R.drawable.ic_start_sleep, R.string.button_sleep_mode,
                        owner.sleepTimes.map(PresenterMappers(owner, 16)),
                        empty))
                add(ActionItemConfig(R.drawable.ic_start_kill, R.string.button_kill_trip,
                        owner.tripState(), owner.sleepsStream.value))
                if (showRegionConfig) {
                    add(TripDataRegionConfigItem(owner.tripDataRegion.map(ItemMappers(28))))
                } else {
                    add(regionItem)
                }
                addAll(items)
            }
        }
        else -> {
            // All seven casts run before the running check, so a mistyped input fails even when no
            // trip is running; a stopped trip yields a default OngoingTripData and drops the
            // strings and extras.
            val extras = t7 as OngoingTripExtras
            val text6 = t6 as String
            val text5 = t5 as String
            val text4 = t4 as String
            val text3 = t3 as String
            val text2 = t2 as String
            val text1 = t1 as String
            if (owner.ongoingTripState.tripState.isRunning()) {
                OngoingTripData(true,
                        owner.ongoingTripState.tripState.tripId,
                        text1, text2, text3, text4, text5, text6, extras)
            } else {
                OngoingTripData()
            }
        }
    }

    override fun apply(t1: Any, t2: Any, t3: Any, t4: Any): Any {
        val toUnit = t4 as String
        val fromUnit = t3 as String
        val distance = (t2 as Number).toLong()
        // A zero value read from t1 skips the division and gives 0.0. Otherwise the division is
        // done in floating point: a distance of 1500 with seconds of 400 gives 3.75 in fromUnit,
        // which convertSpeed then maps into toUnit.
        val seconds = (t1 as B6.f).a
        val speed =
                if (seconds != 0L) owner.utils.convertSpeed((distance.toFloat() / seconds).toDouble(), fromUnit, toUnit)
                else 0.0
        return owner.decimalFormatProvider.getFormat(1, true).format(speed)
    }

    override fun apply(t1: Any, t2: Any): Any = when (index) {
        2 -> {
            val divider = owner.decimalFormatProvider.getFormat(1, true)
            divider.format((t1 as Number).toDouble() * (t2 as Number).toDouble())
        }
        5 -> {
            val divider = owner.decimalFormatProvider.getFormat(1, true)
            divider.format((t1 as Number).toDouble() * (t2 as Number).toDouble())
        }
        6 -> owner.tripModeDetailProvider.getDetails(t1 as Vehicle, t2 as TripMode)
        7 -> owner.utils.convertSpeed(1.0, t1 as String, t2 as String)
        8 -> owner.utils.formatSpeedUnit(t1 as String, t2 as String)
        else -> {
            // The optional trip is published to routeSubject before anything else, even when it is
            // absent.
            val optionalTrip = t2 as OptionalValue<Trip>
            val vehicle = t1 as Vehicle
            owner.routeSubject.onNext(optionalTrip)
            if (optionalTrip.isPresent) {
                val trip = optionalTrip.value as Trip
                // Vehicles whose mileage is counted in hours are skipped. Otherwise the start
                // mileage is the larger of the trip's end mileage and the vehicle's initial
                // mileage, so 12000 and 10000 give 12000.
                if (!vehicle.isMileageInHours) {
                    val mileage = maxOf(trip.mileageEnd, vehicle.initialMileage)
                    // When a current trip exists, its start mileage is updated and saved. The save
                    // is subscribed without waiting for or handling its result, and
                    // mileageStartSubject is emitted in either case.
                    owner.currentTrip?.let {
                        it.mileageStart = mileage
                        owner.tripRepository.save(it).subscribe()
                    }
                    owner.mileageStartSubject.onNext(mileage)
                }
            }
            Unit
        }
    }
}
