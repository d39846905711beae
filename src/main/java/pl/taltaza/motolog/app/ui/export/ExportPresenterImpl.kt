/*
 * Writes a vehicle's records to CSV, with one section each for the vehicle, trips, bills and
 * fill-ups; every section opens with a "#" marker row and a header row before its data rows. Each
 * writer takes an already open CSVPrinter and only appends records, so the order of the calls sets
 * the order of the sections. Epoch-millisecond timestamps become local date-times in the device's
 * default zone and are printed with DATE_TIME_FORMAT, and yes/no cells come from localized string
 * resources. writeBom supplies a UTF-8 writer that begins with a byte order mark.
 */
package pl.taltaza.motolog.app.ui.export

import android.content.Context
import billdetail.BillDetail
import billdetail.BillDetailProvider
import exportui.ExportPresenter
import fillrep.FillRep
import fuel.FuelUnit
import java.io.IOException
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.nio.charset.Charset
import javax.inject.Inject
import org.apache.commons.csv.CSVPrinter
import pl.taltaza.motolog.R
import pl.taltaza.motolog.app.bl.CurrentVehicleHolder
import pl.taltaza.motolog.app.ui.common.presenter.MPresenterImpl
import pl.taltaza.motolog.common.model.bill.BillItem
import pl.taltaza.motolog.common.model.fill.Fill
import pl.taltaza.motolog.common.model.fill.FuelEntry
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import share.OpenShareFileCall
import subjects.BehaviorSubject
import subjects.PublishSubject
import time.DateTime
import time.Instant
import time.ZoneId
import timeformat.DateTimeFormatter
import tripdetail.TripDetail
import tripprovider.TripDetailProvider

class ExportPresenterImpl @Inject constructor(
        private val context: Context,
        private val currentVehicleHolder: CurrentVehicleHolder,
        private val fillRep: FillRep,
        private val tripDetailProvider: TripDetailProvider,
        private val billDetailProvider: BillDetailProvider,
        private val openShareFileCall: OpenShareFileCall
) : MPresenterImpl(), ExportPresenter {

    /**
     * Both are created with a starting value, so a new subscriber at once gets an empty file name
     * and a not-exporting flag.
     */
    val fileName = BehaviorSubject.createDefault("")
    val shareFile = BehaviorSubject<Any>()
    val exporting = BehaviorSubject.createDefault(false)
    val errors = PublishSubject<Any>()
    var vehicle: Vehicle? = null

    /**
     * Prints three rows: the marker, a three-column header and one data row, with created and
     * modified read as milliseconds since the epoch.
     */
    @Throws(IOException::class)
    private fun writeVehicle(printer: CSVPrinter, it: Vehicle) {
        printer.printRecord("#Vehicle")
        printer.printRecord("name", "created", "modified")
        val date = DateTime.ofInstant(
                Instant.ofEpochMilli(it.created),
                ZoneId.systemDefault())
        val date1 = DateTime.ofInstant(
                Instant.ofEpochMilli(it.modified),
                ZoneId.systemDefault())
        printer.printRecord(it.name, DATE_TIME_FORMAT.format(date), DATE_TIME_FORMAT.format(date1))
    }

    /**
     * The header has 19 columns, and every trip row fills exactly 19 in the same order. "Start"
     * appears twice, first for the start time and later for the start place. An empty list still
     * writes the marker and header rows.
     */
    @Throws(IOException::class)
    fun writeTrips(printer: CSVPrinter, trips: List<TripDetail>) {
        printer.printRecord("#Trip")
        printer.printRecord(
                "Start", "End", "Duration", "Drive duration", "Distance", "Distance unit", "Start",
                "Through",
                "Finish", "Average speed", "Max speed", "Speed unit", "Route tracking", "Max speed tracking",
                "Username", "Email", "Tags",
                "Created", "Modified")
        trips.forEach {
            val date = DateTime.ofInstant(
                    Instant.ofEpochMilli(it.trip.timestampStart),
                    ZoneId.systemDefault())
            val date1 = DateTime.ofInstant(
                    Instant.ofEpochMilli(it.trip.timestampEnd),
                    ZoneId.systemDefault())
            val date2 = DateTime.ofInstant(
                    Instant.ofEpochMilli(it.trip.created),
                    ZoneId.systemDefault())
            val date3 = DateTime.ofInstant(
                    Instant.ofEpochMilli(it.trip.modified),
                    ZoneId.systemDefault())
            // Tracking flags become the localized yes or no text, while duration, distance, places
            // and tags are written as their own values with no unit conversion.
            printer.printRecord(
                    DATE_TIME_FORMAT.format(date),
                    DATE_TIME_FORMAT.format(date1),
                    it.duration,
                    it.driveDuration,
                    it.distance,
                    it.distanceUnit,
                    it.startPlace,
                    it.throughPlaces,
                    it.finishPlace,
                    it.averageSpeed,
                    it.maxSpeed,
                    it.speedUnit,
                    yesOrNo(it.trip.isRouteTracking),
                    yesOrNo(it.trip.isMaxSpeedTracking),
                    it.trip.userName,
                    it.trip.userEmail,
                    it.tags,
                    DATE_TIME_FORMAT.format(date2),
                    DATE_TIME_FORMAT.format(date3))
        }
    }

    /**
     * Writes a 14-column header, then for each bill one summary row followed by one row per bill
     * item. Summary rows leave the six item columns blank, and item rows leave the first five and
     * last three blank, so a spreadsheet can tell the two kinds apart by which cells are filled.
     */
    @Throws(IOException::class)
    fun writeBills(printer: CSVPrinter, bills: List<BillDetail>) {
        printer.printRecord("#Bill")
        printer.printRecord(
                "Date", "Mileage",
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
                "Revenue")
        // Each BillDetail supplies mileage, unit, note and total cost directly, while the dates,
        // revenue and items come from its wrapped bill.
        bills.forEach { billDetails: BillDetail ->
            val it = billDetails.bill // Bill
            val date = DateTime.ofInstant(
                    Instant.ofEpochMilli(it.getDate()),
                    ZoneId.systemDefault())
            val date1 = DateTime.ofInstant(
                    Instant.ofEpochMilli(it.getCreated()),
                    ZoneId.systemDefault())
            val date2 = DateTime.ofInstant(
                    Instant.ofEpochMilli(it.getModified()),
                    ZoneId.systemDefault())
            // In item rows the last item column is price times currency rate; for example, a price
            // of 10.0 at rate 4.5 gives 45.0. Revenue uses the same yes/no strings as yesOrNo.
            printer.printRecord(
                    DATE_TIME_FORMAT.format(date),
                    billDetails.mileage,
                    billDetails.mileageUnit,
                    billDetails.note,
                    billDetails.totalCost,
                    "", "", "", "", "", "",
                    DATE_TIME_FORMAT.format(date1),
                    DATE_TIME_FORMAT.format(date2),
                    (if (it.getRevenue()) context.getString(R.string.yes) else context.getString(R.string.no)))
            // one row per item below its bill
            it.getBillItems().forEach { billItem: BillItem ->
                printer.printRecord(
                        "",
                        "",
                        "",
                        "",
                        "",
                        billItem.getName(),
                        billItem.getQuantity(),
                        billItem.getPrice(),
                        billItem.getCurrencyIsoSymbol(),
                        billItem.getCurrencyRate(),
                        billItem.getPrice() * billItem.getCurrencyRate(),
                        "",
                        "",
                        "")
            }
        }
    }

    /**
     * Writes a 31-column header: seven fill-up fields, four gas-station fields, six fields for
     * each of three fuel entries, and the created and modified times. getPbTrip fills the "Ignored
     * distance" column, and mileage is printed with no decimals, so 12345.6 becomes "12346".
     */
    @Throws(IOException::class)
    fun writeFills(printer: CSVPrinter, fillUps: List<Fill>) {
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
                "Modified")
        fillUps.forEach { fill ->
            val date = DateTime.ofInstant(
                    Instant.ofEpochMilli(fill.getDate()),
                    ZoneId.systemDefault())
            // getOrNull yields null past the end of the list, so a fill with one entry writes
            // empty cells for the second and third groups. Entries after the third are never
            // written.
            val fuelEntry0 = fill.getFuelEntries().getOrNull(0)
            val fuelEntry1 = fill.getFuelEntries().getOrNull(1)
            val fuelEntry2 = fill.getFuelEntries().getOrNull(2)
            val date1 = DateTime.ofInstant(
                    Instant.ofEpochMilli(fill.getCreated()),
                    ZoneId.systemDefault())
            // When getGasStation returns null, all four gas-station cells fall back to empty
            // strings, and so do the fuel cells of a missing entry.
            val date2 = DateTime.ofInstant(
                    Instant.ofEpochMilli(fill.getModified()),
                    ZoneId.systemDefault())
            // up to three fuel entries per fill-up, empty cells when missing
            printer.printRecord(
                    DATE_TIME_FORMAT.format(date),
                    String.format("%.0f", fill.getMileage()),
                    fill.getCurrencyIsoSymbol(),
                    fill.getCurrencyRate(),
                    fill.getTripType(),
                    fill.getPbTrip(),
                    fill.getNote(),
                    fill.getGasStation()?.getName() ?: "",
                    fill.getGasStation()?.getLat() ?: "",
                    fill.getGasStation()?.getLng() ?: "",
                    fill.getGasStation()?.getDesc() ?: "",
                    fuelEntry0?.getFuelType() ?: "",
                    fuelEntry0?.getQuantity() ?: "",
                    unitName(context, fuelEntry0),
                    fuelEntry0?.getPrice() ?: "",
                    fuelEntry0?.getFull()?.let(::yesOrNo) ?: "",
                    fuelEntry0?.getAfterMissed()?.let(::yesOrNo) ?: "",
                    fuelEntry1?.getFuelType() ?: "",
                    fuelEntry1?.getQuantity() ?: "",
                    unitName(context, fuelEntry1),
                    fuelEntry1?.getPrice() ?: "",
                    fuelEntry1?.getFull()?.let(::yesOrNo) ?: "",
                    fuelEntry1?.getAfterMissed()?.let(::yesOrNo) ?: "",
                    fuelEntry2?.getFuelType() ?: "",
                    fuelEntry2?.getQuantity() ?: "",
                    unitName(context, fuelEntry2),
                    fuelEntry2?.getPrice() ?: "",
                    fuelEntry2?.getFull()?.let(::yesOrNo) ?: "",
                    fuelEntry2?.getAfterMissed()?.let(::yesOrNo) ?: "",
                    DATE_TIME_FORMAT.format(date1),
                    DATE_TIME_FORMAT.format(date2))
        }
    }

    /**
     * The encoder from newEncoder reports unmappable or malformed input rather than replacing it,
     * so writing such text through the returned writer throws. OutputStreamWriter buffers, so the
     * mark and any later text reach os only when the caller flushes or closes the writer. The mark
     * is the three UTF-8 bytes of U+FEFF.
     */
    @Throws(IOException::class)
    fun writeBom(os: OutputStream): OutputStreamWriter {
        val rreturn =
            OutputStreamWriter(os, Charset.forName("UTF-8").newEncoder())
        // byte order mark
        rreturn.write("\uFEFF")
        return rreturn
    }

    /**
     * Output follows the device language, since both texts are read from string resources.
     */
    fun yesOrNo(value: Boolean): String = if (value) {
        context.getString(R.string.yes)
    } else {
        context.getString(R.string.no)
    }

    override fun onResume() {}

    companion object {

        /**
         * Has no spaces or colons, and runs hours, minutes and seconds together.
         */
        private val FILE_NAME_FORMAT =
                DateTimeFormatter.ofPattern("yyyy-MM-dd_HHmmss")
        /**
         * Uses a 24-hour clock and whole seconds.
         */
        private val DATE_TIME_FORMAT =
                DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

        /**
         * Returns an empty string when the entry, its unit, or the result of FuelUnit.fromUnit is
         * null; otherwise it returns the localized short unit name from the resource id.
         */
        private fun unitName(context: Context, fuelEntry: FuelEntry?) =
                fuelEntry?.unit?.let { FuelUnit.fromUnit(it) }?.getShortResourceId()?.let(context::getString) ?: ""

    }

}
