/*
 * Turns a vehicle's records into sections of a CSV file and starts an export when a vehicle is
 * picked. Each writer takes a CSVPrinter and data from the caller, then writes a one-cell marker
 * record such as "#FillUp", a record of column names and the data rows; bills add one extra row
 * per item. Every timestamp is held as epoch milliseconds and written in the device's default time
 * zone through dateTimeFormat. exportVehicle stores the picked vehicle and sends a suggested file
 * name on eventFlow. The vehicle and trip streams are read straight from the injected holders.
 */
package app.export

import app.R
import app.bill3.BillDetail
import app.bill3.BillDetailMapper as BillDetailProvider
import app.dal.fill.FillRepository
import app.fuel.FuelCategories.FuelQuantityUnit
import app.lifecycle.LifecycleObserverBase
import app.share.OpenShareFileCall
import app.stats.ProviderMarker
import app.stats.VehiclePresenter
import app.trip2.TripDet as TripDetail
import app.trip2.TripDetailsHolder
import io.reactivex.Flowable
import android.content.Context
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.io.IOException
import javax.inject.Inject
import org.apache.commons.csv.CSVPrinter
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import pl.taltaza.motolog.common.model.bill.BillItem
import pl.taltaza.motolog.common.model.fill.Fill
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/**
 * Dependencies come by injection; context supplies the localized strings for yes/no cells and fuel
 * unit labels, and tripDetailProvider must be a TripDetailsHolder at runtime because trips casts
 * it.
 */
class CsvExporter @Inject constructor(
    val context: Context,
    val currentVehicleHolder: VehiclePresenter,
    val fillRep: FillRepository,
    val tripDetailProvider: ProviderMarker,
    val billDetailProvider: BillDetailProvider,
    val openShareFileCall: OpenShareFileCall
) :
    LifecycleObserverBase(), ExportPresenter {

    /**
     * Set by exportVehicle and null until a vehicle is picked.
     */
    var currentVehicle: Vehicle? = null
    /**
     * Behavior subjects replay their latest value to each new subscriber: textSubject starts as ""
     * and boolSubject as false, while actionSubject holds nothing until a value is pushed.
     */
    val textSubject = BehaviorSubject.createDefault("")
    val actionSubject = BehaviorSubject.create<Any>()
    val boolSubject = BehaviorSubject.createDefault(false)
    /**
     * A PublishSubject keeps no value, so a subscriber attached after exportVehicle runs misses
     * that file name.
     */
    val eventFlow = PublishSubject.create<Any>()

    /** The current vehicle, the one the screen exports. */
    val vehicles: Flowable<Vehicle> get() = currentVehicleHolder.vehicleIdStream

    /** The current vehicle's trips (the trip holder, as the timeline reads it). */
    val trips: Flowable<List<TripDetail>>
        get() = (tripDetailProvider as TripDetailsHolder).tripDetailsStream

    /**
     * The vehicle's row was picked: it becomes the exported vehicle, and the screen asks where to
     * write the file, under a name of the vehicle and the time (the lost file-name code used
     * fileNameFormat).
     */
    fun exportVehicle(vehicle: Vehicle) {
        // Stored before the name is emitted: subject delivery runs synchronously on the calling
        // thread, so a subscriber reacting to eventFlow already sees the new vehicle here.
        currentVehicle = vehicle
        // The name is the vehicle name, an underscore, the local time in fileNameFormat and
        // ".csv", shaped like name_yyyy-MM-dd_HHmmss.csv; the vehicle name is used unchanged, so
        // every character in it reaches the file name.
        eventFlow.onNext("${vehicle.name}_${fileNameFormat.format(LocalDateTime.now())}.csv")
    }

    companion object {
        /**
         * Has no spaces or colons and stops at seconds, so two exports of the same vehicle within
         * one second get the same name.
         */
        val fileNameFormat: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd_HHmmss")

        @Throws(IOException::class)
        fun writeVehicle(printer: CSVPrinter, vehicle: Vehicle) {
            printer.printRecord("#Vehicle")
            printer.printRecord("name", "created", "modified")
            printer.printRecord(
                vehicle.name,
                dateTimeFormat.format(
                    LocalDateTime.ofInstant(
                        Instant.ofEpochMilli(vehicle.created),
                        ZoneId.systemDefault()
                    )
                ),
                dateTimeFormat.format(
                    LocalDateTime.ofInstant(
                        Instant.ofEpochMilli(vehicle.modified),
                        ZoneId.systemDefault()
                    )
                )
            )
        }

        /**
         * Shared by every section; the sub-second part of each epoch value is dropped and hours
         * use the 24-hour clock. It is initialized with the companion, before writeVehicle can
         * run.
         */
        val dateTimeFormat: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    }

    /**
     * Nothing is refreshed on resume; the override only satisfies the lifecycle base.
     */
    override fun onResume() = Unit

    /**
     * Cell text comes from string resources, so yes/no values in the file follow the device
     * language rather than fixed words.
     */
    fun toLocalizedBool(value: Boolean): String =
        if (value) context.getString(R.string.label_yes) else context.getString(R.string.label_no)

    /**
     * The header has 31 names: 11 general columns, six per fuel entry for three entries, and the
     * two timestamps. Each data record must keep that exact count and order, or cells shift under
     * the wrong names.
     */
    @Throws(IOException::class)
    fun writeFillUps(printer: CSVPrinter, fills: List<Fill>) {
        printer.printRecord("#FillUp")
        printer.printRecord(
            "Date",
            "Mileage",
            "Currency",
            "Currency rate",
            "Trip type",
            "Ignored distance",
            "Note",
            "Gas station name",
            "Gas station latitude",
            "Gas station longitude",
            "Gas station description",
            "Fuel type 1",
            "Quantity 1",
            "Unit 1",
            "Price 1",
            "Full 1",
            "After missed 1",
            "Fuel type 2",
            "Quantity 2",
            "Unit 2",
            "Price 2",
            "Full 2",
            "After missed 2",
            "Fuel type 3",
            "Quantity 3",
            "Unit 3",
            "Price 3",
            "Full 3",
            "After missed 3",
            "Created",
            "Modified"
        )

        // Mileage is rounded to a whole number by %.0f in the default locale, so 12345.6 becomes
        // 12346; latitude, longitude, quantity and price print as numbers when present and as
        // empty cells when null.
        for (fill: Fill in fills) {
            // Columns cover the first three fuel entries; missing values are written as empty cells
            printer.printRecord(
                fill.date.let {
                    // Epoch milliseconds become wall time in the system zone, so the same data
                    // exported on a device in another zone shows different times.
                    dateTimeFormat.format(
                        LocalDateTime.ofInstant(
                            Instant.ofEpochMilli(it),
                            ZoneId.systemDefault()
                        )
                    )
                },
                String.format("%.0f", fill.mileage),
                fill.currencyIsoSymbol,
                fill.currencyRate,
                fill.tripType,
                fill.pbTrip,
                fill.note,
                fill.gasStation?.name.orEmpty(),
                fill.gasStation?.lat ?: "",
                fill.gasStation?.lng ?: "",
                fill.gasStation?.desc.orEmpty(),

                fill.fuelEntries.getOrNull(0)?.fuelType.orEmpty(),
                fill.fuelEntries.getOrNull(0)?.quantity ?: "",
                fill.fuelEntries.getOrNull(0)?.unit?.let {
                    // The stored unit text goes through FuelQuantityUnit.fromString to its short
                    // label resource; full and afterMissed become localized yes/no, and all three
                    // stay empty when the entry or value is missing.
                    context.getString(FuelQuantityUnit.fromString(it).shortResourceId)
                }.orEmpty(),
                fill.fuelEntries.getOrNull(0)?.price ?: "",
                fill.fuelEntries.getOrNull(0)?.full?.let { toLocalizedBool(it) }.orEmpty(),
                fill.fuelEntries.getOrNull(0)?.afterMissed?.let { toLocalizedBool(it) }.orEmpty(),

                fill.fuelEntries.getOrNull(1)?.fuelType.orEmpty(),
                fill.fuelEntries.getOrNull(1)?.quantity ?: "",
                fill.fuelEntries.getOrNull(1)?.unit?.let {
                    // The same six cells as above, for the second fuel entry.
                    context.getString(FuelQuantityUnit.fromString(it).shortResourceId)
                }.orEmpty(),
                fill.fuelEntries.getOrNull(1)?.price ?: "",
                fill.fuelEntries.getOrNull(1)?.full?.let { toLocalizedBool(it) }.orEmpty(),
                fill.fuelEntries.getOrNull(1)?.afterMissed?.let { toLocalizedBool(it) }.orEmpty(),

                fill.fuelEntries.getOrNull(2)?.fuelType.orEmpty(),
                fill.fuelEntries.getOrNull(2)?.quantity ?: "",
                fill.fuelEntries.getOrNull(2)?.unit?.let {
                    // Third entry; a fill with fewer entries gets empty cells here, since
                    // getOrNull returns null past the end of the list.
                    context.getString(FuelQuantityUnit.fromString(it).shortResourceId)
                }.orEmpty(),
                fill.fuelEntries.getOrNull(2)?.price ?: "",
                fill.fuelEntries.getOrNull(2)?.full?.let { toLocalizedBool(it) }.orEmpty(),
                fill.fuelEntries.getOrNull(2)?.afterMissed?.let { toLocalizedBool(it) }.orEmpty(),

                fill.created.let {
                    // Creation and modification times use the same zone conversion as the fill
                    // date.
                    dateTimeFormat.format(
                        LocalDateTime.ofInstant(
                            Instant.ofEpochMilli(
                                it
                            ), ZoneId.systemDefault()
                        )
                    )
                },
                fill.modified.let {
                    dateTimeFormat.format(
                        LocalDateTime.ofInstant(
                            Instant.ofEpochMilli(
                                it
                            ), ZoneId.systemDefault()
                        )
                    )
                }
            )
        }
    }

    /**
     * The header has 14 names. Each bill gives a summary row with the six item cells blank, then
     * one row per item with only those six filled, so item rows carry no date and belong to the
     * bill row above them.
     */
    @Throws(IOException::class)
    fun writeBills(printer: CSVPrinter, bills: List<BillDetail>) {
        printer.printRecord("#Bill")
        printer.printRecord(
            "Date",
            "Mileage",
            "Mileage unit",
            "Note",
            "Total cost",
            "Item name",
            "Item quantity",
            "Item price",
            "item currency",
            "Item currency rate",
            "Item price main currency",
            "Created",
            "Modified",
            "Revenue"
        )

        for (billDetail in bills) {
            // Total cost comes preformatted from costPretty, and the revenue flag uses the same
            // yes/no strings as toLocalizedBool.
            printer.printRecord(
                billDetail.bill.date.let {
                    dateTimeFormat.format(
                        LocalDateTime.ofInstant(
                            Instant.ofEpochMilli(it),
                            ZoneId.systemDefault()
                        )
                    )
                },
                billDetail.mileage,
                billDetail.mileageUnit,
                billDetail.note,
                billDetail.costPretty,
                "",
                "",
                "",
                "",
                "",
                "",
                billDetail.bill.created.let {
                    dateTimeFormat.format(
                        LocalDateTime.ofInstant(
                            Instant.ofEpochMilli(
                                it
                            ),
                            ZoneId.systemDefault()
                        )
                    )
                },
                billDetail.bill.modified.let {
                    dateTimeFormat.format(
                        LocalDateTime.ofInstant(
                            Instant.ofEpochMilli(
                                it
                            ),
                            ZoneId.systemDefault()
                        )
                    )
                },
                if (billDetail.bill.revenue) context.getString(R.string.label_yes) else context.getString(
                    R.string.label_no
                )
            )
            // A bill without items produces only its summary row.
            for (billItem: BillItem in billDetail.bill.billItems) {
                // The main-currency price is rate times unit price, with quantity left out: rate
                // 4.0 and price 10.0 give 40.0 whatever the quantity.
                printer.printRecord(
                    "",
                    "",
                    "",
                    "",
                    "",
                    billItem.name,
                    billItem.quantity,
                    billItem.price,
                    billItem.currencyIsoSymbol,
                    billItem.currencyRate,
                    billItem.currencyRate * billItem.price,
                    "",
                    "",
                    ""
                )
            }
        }
    }

    /**
     * The header holds "Start" twice: the first column is the start time and the seventh is the
     * start location, so those columns cannot be told apart by name alone.
     */
    @Throws(IOException::class)
    fun writeTrips(printer: CSVPrinter, trips: List<TripDetail>) {
        printer.printRecord("#Trip")
        printer.printRecord(
            "Start",
            "End",
            "Duration",
            "Drive duration",
            "Distance",
            "Distance unit",
            "Start",
            "Through",
            "Finish",
            "Average speed",
            "Max speed",
            "Speed unit",
            "Route tracking",
            "Max speed tracking",
            "Username",
            "Email",
            "Tags",
            "Created",
            "Modified"
        )

        // Durations, distance, speeds, locations and tags arrive as ready strings from TripDetail;
        // only the timestamps and the two tracking flags are formatted here.
        for (tripDetail in trips) {
            printer.printRecord(
                tripDetail.trip.timestampStart.let {
                    dateTimeFormat.format(
                        LocalDateTime.ofInstant(
                            Instant.ofEpochMilli(it),
                            ZoneId.systemDefault()
                        )
                    )
                },
                tripDetail.trip.timestampEnd.let {
                    dateTimeFormat.format(
                        LocalDateTime.ofInstant(
                            Instant.ofEpochMilli(it),
                            ZoneId.systemDefault()
                        )
                    )
                },
                tripDetail.totalDurationString,
                tripDetail.driveDurationString,
                tripDetail.distanceString,
                tripDetail.distanceUnit,
                tripDetail.tripReportStartLocationString,
                tripDetail.tripReportThroughLocationString,
                tripDetail.tripReportEndLocationString,
                tripDetail.avgSpeedString,
                tripDetail.maxSpeedString,
                tripDetail.speedUnit,
                toLocalizedBool(tripDetail.trip.isRouteTracking),
                toLocalizedBool(tripDetail.trip.isMaxSpeedTracking),
                tripDetail.trip.userName,
                tripDetail.trip.userEmail,
                tripDetail.tagsString,
                tripDetail.trip.created.let {
                    dateTimeFormat.format(
                        LocalDateTime.ofInstant(
                            Instant.ofEpochMilli(it),
                            ZoneId.systemDefault()
                        )
                    )
                },
                tripDetail.trip.modified.let {
                    dateTimeFormat.format(
                        LocalDateTime.ofInstant(
                            Instant.ofEpochMilli(it),
                            ZoneId.systemDefault()
                        )
                    )
                }
            )
        }
    }
}
