package app.tasks

import android.net.Uri
import app.bill3.BillDetail
import app.export.CsvExporter
import app.export.ExportPresenter
import app.trip2.TripDet
import io.reactivex.functions.Consumer
import java.io.OutputStreamWriter
import org.apache.commons.csv.CSVFormat
import org.apache.commons.csv.CSVPrinter
import pl.taltaza.motolog.common.model.fill.Fill
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/**
 * The export itself: one snapshot of a vehicle's fill-ups, trips and bills is written through the
 * screen's [CsvExporter] into the document the user created (request 29). The file is UTF-8 and
 * holds the vehicle, fill-up, bill and trip sections one after the other. [kind] is the branch the
 * export screen asks for (6: write the file).
 */
class ExportTask(
    val presenter: ExportPresenter,
    val uri: Uri,
    val vehicle: Vehicle,
    val kind: Int
) : Consumer<Triple<List<Fill>, List<TripDet>, List<BillDetail>>> {

    override fun accept(data: Triple<List<Fill>, List<TripDet>, List<BillDetail>>) {
        val exporter = presenter as CsvExporter
        try {
            // An unreachable document gives no stream: nothing is written.
            exporter.context.contentResolver.openOutputStream(uri)?.use { stream ->
                val printer = CSVPrinter(OutputStreamWriter(stream, Charsets.UTF_8), CSVFormat.DEFAULT)
                CsvExporter.writeVehicle(printer, vehicle)
                exporter.writeFillUps(printer, data.first)
                exporter.writeBills(printer, data.third)
                exporter.writeTrips(printer, data.second)
                printer.flush()
            }
        } finally {
            // The screen's busy state ends whether or not the file was written.
            exporter.boolSubject.onNext(false)
        }
    }
}
