/*
 * Dispatches on a fixed integer `kind` to one of its branches, each of which casts the single
 * argument to the type that kind expects. Depending on the branch, it returns a display string, a
 * list of `UnitOption`, a reactive stream, or `Unit` after pushing new state into the owning
 * `FillPresenter`. Several kinds share one body: 0, 8 and 9 resolve a fuel type label; 1, 2, 5 and
 * 13 format a value; 16, 18 and 19 build a unit option. Kinds 6 and 10 chain into new instances of
 * this class with kinds 19 and 18. The owner presenter supplies the context, repositories,
 * preferences and subjects that the branches read and write.
 */
package app.fuel2

import android.location.Location
import app.fuel.FuelCategories
import app.location.LocationSourceImpl
import app.mileage.MileageFunction
import app.selection.MessageItem
import app.selection.SelectionItem
import app.store.FillStore
import app.units.UnitFunction
import app.vehicle.VehicleFunction
import com.google.android.gms.maps.model.LatLng
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import java.util.Currency
import torratro.TorraTroFunction
import torratro.StaticLocationFunction
import pl.taltaza.motolog.common.model.fill.Fill
import pl.taltaza.motolog.common.model.fill.FuelEntry
import pl.taltaza.motolog.common.model.gasstation.TorraTro
import pl.taltaza.motolog.common.model.gasstation.TorraTroProp
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/**
 * `kind` is fixed at construction and selects the branch for every call. An argument of the wrong
 * type for that kind fails with a `ClassCastException` at the branch's first cast.
 */
class FuelActionFunction(
    val owner: FillPresenter,
    val kind: Int,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        val r: Any?
        when (kind) {
            0 -> {
            r = run {
            val fuelTypeSymbol = arg as String
            // A symbol that matches no fuel type leaves `fuelType` null, so the fallback string
            // resource is used instead of throwing.
            val fuelType = FuelCategories.FuelType.values().firstOrNull { it.fuelTypeSymbol == fuelTypeSymbol }
            owner.context.getString(fuelType?.nameResId ?: 2131951956)
            }
        }
            1 -> {
            r = run {
            val d = arg as Double
            owner.formatValue(d)
            }
        }
            2 -> {
            r = run {
            val d = arg as Double
            owner.formatValue(d)
            }
        }
            3 -> {
            r = run {
            // Queries fills for this vehicle's id with a null second argument, then chains three
            // steps that are all bound to the same vehicle `v`.
            val v = arg as Vehicle
            (owner.fillRepository as FillStore).byVehicle(v.id, null)
                .A(VehicleFunction(v, 2))
                .A(VehicleFunction(v, 3))
                .A(FillVehicleFunction(owner, v, 0))
            }
        }
            4 -> {
            r = run {
            val v = arg as Vehicle
            val vehicleEvents = owner.vehicleEvents
            // Only the first vehicle event is used. The branch then returns `Unit`, so the caller
            // gets nothing back and the effect comes from the chained call.
            val firstVehicle = vehicleEvents.firstElement()
            val filtered = d5.f(firstVehicle, VehicleFunction(v, 4), 0)
            filtered.a(FillVehicleFunction(owner, v, 2))
            Unit
            }
        }
            5 -> {
            r = run {
            val d = arg as Double
            owner.formatValue(d)
            }
        }
            6 -> {
            r = run {
            val fuelType = arg as String
            // Each quantity unit symbol of the fuel type's group goes through `UnitFunction(22)`
            // and then through a kind-19 instance. Kind 19 casts its input to `FuelQuantityUnit`,
            // so `UnitFunction(22)` must produce that type. The result keeps the group's unit
            // order.
            FuelCategories.FuelType.fromSymbol(fuelType).fuelTypeGroup.fuelQuantityUnitSymbols
                .asSequence()
                .map(UnitFunction(22))
                .map(FuelActionFunction(owner, 19))
                .toList()
            }
        }
            7 -> {
            r = run {
            val v = arg as Vehicle
            // Fills are observed with an empty string as the query. `BUFFER` queues every emitted
            // item when downstream is slow rather than dropping any.
            owner.observeFills("").toFlowable(BackpressureStrategy.BUFFER)
                .H(FillVehicleFunction(owner, v, 1))
            }
        }
            8 -> {
            r = run {
            val fuelTypeSymbol = arg as String
            val fuelType = FuelCategories.FuelType.values().firstOrNull { it.fuelTypeSymbol == fuelTypeSymbol }
            owner.context.getString(fuelType?.nameResId ?: 2131951956)
            }
        }
            9 -> {
            r = run {
            val fuelTypeSymbol = arg as String
            val fuelType = FuelCategories.FuelType.values().firstOrNull { it.fuelTypeSymbol == fuelTypeSymbol }
            owner.context.getString(fuelType?.nameResId ?: 2131951956)
            }
        }
            10 -> {
            r = run {
            val fuelType = arg as String
            // Same as kind 6, but uses `UnitFunction(21)` and a kind-18 instance. Kind 18 builds
            // the same `UnitOption` shape as kind 19.
            FuelCategories.FuelType.fromSymbol(fuelType).fuelTypeGroup.fuelQuantityUnitSymbols
                .asSequence()
                .map(UnitFunction(21))
                .map(FuelActionFunction(owner, 18))
                .toList()
            }
        }
            11 -> {
            r = run {
            val fuelQuantityUnit = arg as String
            owner.formatQuantityUnit(fuelQuantityUnit)
            }
        }
            12 -> {
            r = run {
            val d = arg as Double
            owner.formatAmount(d)
            }
        }
            13 -> {
            r = run {
            val d = arg as Double
            owner.formatValue(d)
            }
        }
            14 -> {
            r = run {
            val beforeMileage = arg as Double
            // Mileage events become a buffered `Flowable` and are each handed to a
            // `MileageFunction` of kind 15 that carries `beforeMileage` and the presenter.
            owner.mileageEvents.toFlowable(BackpressureStrategy.BUFFER)
                .A(MileageFunction(15, beforeMileage, owner))
            }
        }
            15 -> {
            r = run {
            val v = arg as Vehicle
            // Returns the currency symbol for the vehicle's ISO currency code, as given by the
            // presenter's currency provider.
            owner.currencyProvider.currencyFor(v.currencyIsoSymbol).symbol
            }
        }
            16 -> {
            r = run {
            val u = arg as FuelCategories.FuelQuantityUnit
            val string = owner.context.getString(u.shortResourceId)
            // The short unit label is passed twice, so both text fields of the option are
            // identical.
            UnitOption(u, string, string)
            }
        }
            17 -> {
            r = run {
            var code = arg as String
            val symbols = owner.currencySymbols
            try {
                // This mutates the presenter's shared `currencySymbols` object, so the currency
                // set here stays in place for later readers. If `Currency.getInstance` rejects the
                // code, the catch keeps `code` unchanged and the raw code is returned.
                symbols.currency = Currency.getInstance(code)
                code = symbols.currencySymbol
            } catch (e: Exception) {
            }
            code
            }
        }
            18 -> {
            r = run {
            val u = arg as FuelCategories.FuelQuantityUnit
            val string = owner.context.getString(u.shortResourceId)
            UnitOption(u, string, string)
            }
        }
            19 -> {
            r = run {
            val u = arg as FuelCategories.FuelQuantityUnit
            val string = owner.context.getString(u.shortResourceId)
            UnitOption(u, string, string)
            }
        }
            20 -> {
            r = run {
            val l = arg as LatLng
            // Looks up the location at the given coordinates in the `torraTroRepository`, keyed by
            // that position.
            owner.torraTroRepository.locationAt(l.latitude, l.longitude)
            }
        }
            21 -> {
            r = run {
            // Expects a pair of (map position, vehicle); the location source is queried for that
            // vehicle id at that position.
            val p = arg as Pair<*, *>
            val mapLocation = p.first as LatLng
            val v = p.second as Vehicle
            val source = (owner.locationSource as LocationSourceImpl)
                .byVehicleAndPosition(v.id, mapLocation.latitude, mapLocation.longitude)
            d5.D_2(source, 6)
            }
        }
            22 -> {
            r = run {
            val props = arg as List<SelectionItem>?
            val items = owner.viewState.itemsSubject()
            props!!
            // An empty list is replaced by a single message item, so the items subject never
            // receives an empty list.
            items.d(if (props.isNotEmpty()) props else listOf(MessageItem(2131951925)))
            val viewState = owner.viewState
            val current = viewState.selectedItemSubject().Q()
            // The selection is only changed when the current one is one of the reset items. The
            // else branch runs only for an empty `props` list, because a non-empty list always has
            // a first item.
            if (current in FillPresenter.RESET_ITEMS) {
                val first = props.firstOrNull()
                if (first != null) {
                    viewState.selectedItemSubject().d(first)
                } else {
                    val selected = viewState.selectedItemSubject().Q()
                    val defaultItem = FillPresenter.DEFAULT_ITEM
                    // The default item is emitted only if it is not already selected, which avoids
                    // a duplicate emission.
                    if (selected != defaultItem) {
                        viewState.selectedItemSubject().d(defaultItem)
                    }
                }
            }
            Unit
            }
        }
            23 -> {
            r = run {
            val v = arg as Vehicle?
            val holder = owner.vehicleHolder()
            v!!
            // The holder is updated before `applyVehicle` runs. `applyVehicle` receives a null
            // second argument.
            holder.set(v)
            owner.applyVehicle(v, null)
            Unit
            }
        }
            24 -> {
            r = run {
            val fill = arg as Fill
            owner.applyFill(fill)
            Unit
            }
        }
            25 -> {
            r = run {
            val code = arg as String
            val presenter = owner
            // The quantity unit comes from the stored preference for the fuel type's group. The
            // new entry has zero for both numeric fields and is bound to the secondary field set;
            // kind 28 does the same for the primary set.
            val quantityUnit = presenter.fuelPreferences
                .quantityUnitPreference(FuelCategories.FuelType.fromSymbol(code).fuelTypeGroup)
                .get() as String
            val entry = FuelEntry(0.0, quantityUnit, 0.0, code, true, false)
            presenter.bindFuelEntry(
                entry,
                presenter.secondaryQuantity,
                presenter.secondaryUnit,
                presenter.secondaryPrice,
                presenter.secondaryFuelType,
                presenter.secondaryFull,
                presenter.secondaryEntry,
            )
            Unit
            }
        }
            26 -> {
            r = run {
            val ord = arg as String?
            owner.selectedIndexSubject.d(Integer.parseInt(ord))
            Unit
            }
        }
            27 -> {
            r = run {
            val loc = arg as Location
            val latLng = LatLng(loc.latitude, loc.longitude)
            // The device location is converted once and pushed to the map-location subject first,
            // then to the location subject.
            owner.viewState.mapLocationSubject().d(latLng)
            owner.viewState.locationSubject().d(latLng)
            Unit
            }
        }
            28 -> {
            r = run {
            val code = arg as String
            val presenter = owner
            val quantityUnit = presenter.fuelPreferences
                .quantityUnitPreference(FuelCategories.FuelType.fromSymbol(code).fuelTypeGroup)
                .get() as String
            val entry = FuelEntry(0.0, quantityUnit, 0.0, code, true, false)
            presenter.bindFuelEntry(
                entry,
                presenter.primaryQuantity,
                presenter.primaryUnit,
                presenter.primaryPrice,
                presenter.primaryFuelType,
                presenter.primaryFull,
                presenter.primaryEntry,
            )
            Unit
            }
        }
            else -> {
            r = run {
            // The argument is a list of TorraTroProp. Each prop becomes one Flowable, and the
            // map keeps the list order.
            val gasStationProps = arg as List<*>
            val sources = gasStationProps.map { element ->
                val prop = element as TorraTroProp
                // Matching ids are resolved per vehicle, the rest from the static location table.
                if ((owner.gasStationIdMatcher.pattern.value as Q5.i).a(prop.id)) {
                    (owner.locationSource as LocationSourceImpl).forProp(
                        prop.vehicleId,
                        prop.latShort,
                        prop.lngShort,
                        prop.id,
                        TorraTro(),
                    )
                } else {
                    // These values are read before the stream is built, so
                    // `StaticLocationFunction` receives this prop's coordinates and id. Each prop
                    // in this branch gets its own fresh `TorraTro`.
                    val latShort = prop.latShort
                    val lngShort = prop.lngShort
                    val id = prop.id
                    val location = TorraTro()
                    val repository = owner.torraTroRepository
                    // Props in this branch are looked up in the static table by their id.
                    val single = repository.database.staticTorraTroRoomDao().byId(id).k(r5.a_2.c)
                    val flowable = single.c(TorraTroFunction(8)).toFlowable()
                    c5.T_2(flowable, StaticLocationFunction(repository, latShort, lngShort, id, location), 1)
                }
            }
            // With no props, the empty-list branch is taken instead of building a combiner over
            // zero sources. Otherwise `PropsCombiner` receives the original props list alongside
            // the sources, in matching order.
            if (sources.isEmpty()) {
                Flowable.z(emptyList<Any>())
            } else {
                Flowable.r(sources, PropsCombiner(gasStationProps, 0))
            }
            }
        }
        }
        return r
    }
}
