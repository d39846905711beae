/*
 * Packs many small mapping functions into one Function1 whose integer selector chooses the case:
 * unwrapping or testing an Optional<Vehicle>, reading Permission flags, filtering vehicle
 * notifications, ranking fuel types by use, sorting fills and simple collection checks. Each case
 * casts its input to the type that case expects, so passing the wrong type for a selector throws
 * ClassCastException. Any selector without its own case returns the input unchanged, cast to
 * Iterable.
 */
package app.stats

import android.content.Context
import app.bill3.BillDetail
import io.reactivex.Notification
import optional.Optional
import pl.taltaza.motolog.common.model.fill.Fill
import pl.taltaza.motolog.common.model.permission.Permission
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import java.util.concurrent.atomic.AtomicInteger

// The selector picks which of the bundled mapping functions this instance applies.
@Suppress("UNCHECKED_CAST")
internal class ReportFunction(private val selector: Int) : Function1<Any?, Any?> {
    override fun invoke(input: Any?): Any? {
        when (selector) {
            0 -> return isDetailFOrPlanned(input as BillDetail)
            1 -> return categoryOneItemTwoLabel(input as Context)
            2 -> {
                val o = input as Optional<Vehicle>
                return o.orNull()
            }
            3 -> {
                val o = input as Optional<Vehicle>
                return o.isPresent
            }
            4 -> {
                val o = input as Optional<Vehicle>
                return o.value
            }
            5 -> {
                val o = input as Optional<Vehicle>
                return !o.isPresent
            }
            6 -> {
                val l: MutableList<Pair<Vehicle, *>> = mutableListOf()
                // Elements that are not Notifications, that carry no value (an error or completion
                // notification), or whose vehicle fails idValid are skipped.
                input as Array<out Any?>
                for (elem in input) {
                    val pair = (elem as? Notification<Pair<Vehicle, *>>)?.value
                    if (pair != null && pair.first.idValid) {
                        l.add(pair)
                    }
                }
                return l
            }
            7 -> {
                val perm = input as Permission
                return perm.isHideReports
            }
            8 -> {
                val perm = input as Permission
                return perm.isWrite
            }
            9 -> {
                val perm = input as Permission
                return perm.isHideVehicleStatistics
            }
            10 -> {
                val o = input as Optional<Vehicle>
                return o.isPresent
            }
            11 -> {
                val o = input as Optional<Vehicle>
                return o.value
            }
            12 -> {
                val v = input as Vehicle
                return Optional(v)
            }
            13 -> {
                val l = input as List<Vehicle>
                // Returns the first vehicle wrapped, or Optional.EMPTY when the list is empty.
                return if (l.isEmpty()) Optional.EMPTY else Optional(l.first())
            }
            14 -> {
                val vehicle = (input as Optional<Vehicle>).orNull()
                // Wraps a newly constructed Vehicle made from the present one rather than the
                // input object itself.
                return if (vehicle != null) Optional(Vehicle(vehicle)) else Optional.EMPTY
            }
            15 -> {
                return Unit
            }
            16 -> {
                val fillDets = input as List<Fill>
                // LinkedHashMap keeps first-seen order and sortedByDescending is stable, so equal
                // counts keep their first-appearance order; a null fuelType is counted as its own
                // key. Example: entries A, B, B give [B, A], while A, B gives [A, B].
                val counts = LinkedHashMap<String?, AtomicInteger>()
                for (fill in fillDets) {
                    for (entry in fill.fuelEntries) {
                        counts.getOrPut(entry.fuelType) { AtomicInteger(0) }.incrementAndGet()
                    }
                }
                return counts.map { Pair(it.key, it.value.toInt()) }
                    .sortedByDescending { it.second }
                    .map { it.first }
            }
            17 -> {
                // Accepts any Collection, not only lists.
                val l = input as Collection<*>
                return l.isNotEmpty()
            }
            18 -> {
                val l = input as Collection<*>
                return l.toList()
            }
            19 -> {
                return emptyList<Any>()
            }
            20 -> {
                return emptyList<Any>()
            }
            21 -> {
                return emptyList<Any>()
            }
            22 -> {
                return emptyList<Any>()
            }
            23 -> {
                return emptyList<Any>()
            }
            24 -> {
                val fills = input as List<Any?>
                // Orders by the key from FillSelector(4), using FillSelector(5) only to break
                // ties; case 25 does the same with selectors 2 and 3.
                return fills.sortedWith(compareBy(FillSelector(4), FillSelector(5)))
            }
            25 -> {
                val fills = input as List<Any?>
                return fills.sortedWith(compareBy(FillSelector(2), FillSelector(3)))
            }
            26 -> {
                val b = input as Boolean
                return !b
            }
            27 -> {
                val l = input as List<*>
                return l.isEmpty()
            }
            28 -> {
                val l = input as List<*>
                return l.isEmpty()
            }
            else -> {
                // A non-Iterable input here throws ClassCastException.
                return input as Iterable<*>
            }
        }
    }
}
