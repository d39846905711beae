/*
 * Runs one of many small callback handlers through a single Function1 class. The integer kind is
 * fixed when the object is built and picks a branch of invoke; that branch casts the per-call
 * argument p1 and the two stored values, receiver and captured, to the types it needs. The
 * branches serve separate screens: attachment removal, import and upload; currency labels and
 * selection for fuel entries; date and time picking; report-definition upgrades; Bluetooth vehicle
 * detection and auto-mode setup; location settings; trip address lookups; file import and parsing;
 * trip coordinate upload; and review and translation prompts. Some branches build further
 * instances of this class, as kind 10 does when it creates a kind 25 instance carrying the device
 * map it has just built. Kinds 0 to 28 each have their own branch, and every other kind falls into
 * the final translation-trigger branch.
 */
package app.callbacks2

import app.actions.ConfirmRemovalLambda
import app.actions.DeviceMapLambda
import app.addresses.AddressCombiner
import app.addresses.AddressRepositoryImpl
import app.attachments.AttachmentUploader
import app.auth.AuthCallback
import app.autodetect.AutoDetectFragment
import app.fuel.FuelCategories
import app.fuel.FuelSelectDataSource
import app.fuel2.CurrencyItem
import app.fuel2.FillEditPresenter
import app.fuel2.LabeledValue
import app.fuel2.SimpleListAdapter
import app.geo.AddressSelector
import app.geocoding.AddressLookupLambda
import app.geocoding.AddressLookupWorker
import app.importer.ImportDataFragment
import app.importer.ImportDataPresenterImpl
import app.importer.ImportMode
import app.importer.model.ImportEntryType
import app.importer.parser.ImportConfig
import app.permissions.BluetoothPermissions
import app.places.PlaceFunctionAdapter
import app.reporting.PresetTagRate
import app.reporting.ReportColumnType
import app.reporting.TripPurpose
import app.reportui.TripReportPresenter
import app.reportutil.ReportUtils
import app.rxsupport.CollectorAdapter
import app.tracking.BtDeviceLambda
import app.tracking.BtPairLambda
import app.tracking.BtScanRequest
import app.tracking.LocationServicePresenter
import app.tracking.PresenterLambda
import app.tracking.RxConsumerBridge
import app.tracking.RxFunctionBridge
import app.tracking.ui.LocationSettingsFragment
import app.tracking.ui.RxLambdaAdapter
import app.traps.ActivatableTrigger
import app.traps.ReviewTrap
import app.analytics2.TranslationTrap
import app.upload.TripCoordRepositoryImpl
import app.bill.mapper.AppUtils
import app.vehicle.VehicleType
import android.bluetooth.BluetoothAdapter
import android.net.Uri
import android.os.Bundle
import android.webkit.MimeTypeMap
import androidx.appcompat.view.ActionMode
import java.io.File
import java.util.Locale
import java.util.UUID
import kotlin.jvm.internal.Ref
import kotlin.math.roundToLong
import pl.taltaza.motolog.app.MotoApplication
import pl.taltaza.motolog.app.analitics.ReviewTrapTriggers
import pl.taltaza.motolog.app.analitics.TranslationTrapTriggers
import pl.taltaza.motolog.app.dal.room.addresslookup.AddressLookup
import pl.taltaza.motolog.app.firebase.attachment.LocalAttachment
import pl.taltaza.motolog.app.firebase.attachment.UploadStatus
import pl.taltaza.motolog.app.firebase.trip.TripForUpload
import pl.taltaza.motolog.app.ui.common.datepicker.DateSelection
import pl.taltaza.motolog.app.ui.common.datepicker.TimeSelection
import pl.taltaza.motolog.common.dal.ModelWithId
import pl.taltaza.motolog.common.dal.user.User
import pl.taltaza.motolog.common.model.gasstation.TorraTro
import pl.taltaza.motolog.common.model.report.FiscalRate
import pl.taltaza.motolog.common.model.report.RatePreset
import pl.taltaza.motolog.common.model.report.TagRate
import pl.taltaza.motolog.common.model.report.TripReportColumn
import pl.taltaza.motolog.common.model.report.TripReportDef
import pl.taltaza.motolog.common.model.trip.Trip
import pl.taltaza.motolog.common.model.tripautomode.TripAutoMode
import pl.taltaza.motolog.common.model.tripmode.TripMode
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/**
 * Shared single-argument callback; [kind] selects the handler, [receiver] and [captured]
 * hold the values the handler works on.
 */
class DispatchLambda(
    @JvmField val kind: Int,
    @JvmField val receiver: Any?,
    @JvmField val captured: Any?,
) : Function1<Any?, Any?> {
    /**
     * Each branch casts p1, receiver and captured to its own types, so a value of the wrong class
     * throws ClassCastException at that cast; the generic element types are not checked. Kinds 5,
     * 9, 13, 14 and 21 return a computed value, and every other branch returns Unit.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        val receiver = this.receiver
        val captured = this.captured
        // Because kind never changes after construction, one instance always runs the same branch,
        // and receiver and captured mean something different in each branch.
        when (kind) {
            // p1 is the set of selected ids and captured the action mode, which may be null; both
            // are handed, together with the presenter, to a ConfirmRemovalLambda with code 1 that
            // is passed to the confirmation dialog.
            0 -> {
                val set = p1 as Set<String>
                val presenter = receiver as AttachmentsActionCallback
                val view = presenter.view
                // The dialog is shown only when the presenter has a view and that view has a
                // context; if either is null, the branch does nothing and the action mode stays
                // open.
                view?.context?.let { context ->
                    AppUtils.showRemovalConfirmation(
                        context,
                        presenter.view,
                        ConfirmRemovalLambda(presenter, set, captured as ActionMode?, 1),
                    )
                }
                return Unit
            }

            // Removes the given attachments through the host view, then closes the action mode
            // when captured holds one; a null captured skips the finish call.
            1 -> {
                val set = p1 as Set<String>
                val presenter = receiver as SelectionCallback
                (presenter.host as AttachmentsView).removeAttachments(set)
                (captured as ActionMode?)?.finish()
                return Unit
            }

            // Copies the file behind the captured Uri into the app cache and turns it into an
            // attachment for vehicle p1. The file name is a new LocalAttachment name plus the
            // extension looked up from the content type; when no extension is known, the string
            // template writes the text null after the dot.
            2 -> {
                val vehicle = p1 as Vehicle
                val presenter = receiver as AttachmentsPresenter
                val uri = captured as Uri
                val mimeType = presenter.context.contentResolver.getType(uri)
                val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
                val newFileName = "${LocalAttachment.newFileName()}.$extension"
                val file = File(presenter.context.cacheDir, newFileName)
                // When openInputStream returns null, nothing is copied and no attachment is
                // created. Both streams are closed by use, even if the copy throws.
                presenter.context.contentResolver.openInputStream(uri)?.use { input ->
                    file.outputStream().use { output ->
                        input.copyTo(output)
                    }
                    // The copy is recorded with isLocal false and status NOT_UPLOADED, so it
                    // counts as pending until an upload runs; kind 3 selects exactly such entries.
                    val localAttachment = LocalAttachment().apply {
                        fileId = newFileName
                        vehicleId = vehicle.id
                        originalPath = file.absolutePath
                        isLocal = false
                        uploadStatus = UploadStatus.NOT_UPLOADED
                    }
                    val modelId = presenter.modelId
                    // With a model id the attachment is uploaded at once. Without one it is given
                    // to the chain built on pendingAttachments through PendingAttachmentLambda
                    // code 1, and kind 3 later assigns the model id and uploads entries still
                    // NOT_UPLOADED.
                    if (modelId != null) {
                        localAttachment.modelId = modelId
                        presenter.upload(localAttachment)
                    } else {
                        f5.x_2(presenter.pendingAttachments).a(
                            AttachmentConsumerAdapter(8, PendingAttachmentLambda(localAttachment, presenter, 1)),
                        )
                    }
                }
                return Unit
            }

            // Handles the pending list once a model exists (receiver is that model). Entries still
            // NOT_UPLOADED get the model id and are uploaded; entries marked FOR_REMOVAL get the
            // model id, are written to the local attachment table, have their local file deleted
            // and are removed through the uploader.
            3 -> {
                val list = p1 as List<LocalAttachment>
                val entries = list.filter { it.uploadStatus == UploadStatus.NOT_UPLOADED }
                val model = receiver as ModelWithId
                val presenter = captured as AttachmentsPresenter
                for (entry in entries) {
                    entry.modelId = model.id
                    presenter.upload(entry)
                }
                // The two filters look at the same list independently, so an entry is handled by
                // exactly one of the loops, or by neither when its status is anything else.
                val movedEntries = list.filter { it.uploadStatus == UploadStatus.FOR_REMOVAL }
                for (entry in movedEntries) {
                    entry.modelId = model.id
                    presenter.database.localAttachmentDao().insert(entry)
                    AppUtils.localFile(entry, presenter.context).delete()
                    (presenter.uploader as AttachmentUploader).remove(entry)
                }
                return Unit
            }

            // Marks the attachments whose fileId is in the captured set for removal. Example: list
            // with fileIds a, b, c and set {b}: only b changes status. The entries are changed in
            // place, so callers holding the list see the new status.
            4 -> {
                val list = p1 as List<LocalAttachment>
                val presenter = receiver as AttachmentsPresenter
                val modelId = presenter.modelId
                val filter = captured as Set<String>
                // With a model id each selected entry is stored, its local file deleted and the
                // uploader told to remove it, all right away.
                if (modelId != null) {
                    val selectedEntries = list.filter { it.fileId in filter }
                    for (entry in selectedEntries) {
                        entry.modelId = modelId
                        entry.uploadStatus = UploadStatus.FOR_REMOVAL
                        presenter.database.localAttachmentDao().insert(entry)
                        AppUtils.localFile(entry, presenter.context).delete()
                        (presenter.uploader as AttachmentUploader).remove(entry)
                    }
                } else {
                    // Without a model id nothing is stored or deleted here. The whole list,
                    // including unselected entries, goes back to pendingAttachments, and kind 3
                    // later processes the FOR_REMOVAL ones when a model id exists.
                    for (entry in list.filter { it.fileId in filter }) {
                        entry.uploadStatus = UploadStatus.FOR_REMOVAL
                    }
                    presenter.pendingAttachments.d(list)
                }
                return Unit
            }

            // Builds display names for the currency list without changing the input items; each
            // result is a new CurrencyItem with the same code, rate and timestamp.
            5 -> {
                val currencies = p1 as List<CurrencyItem>
                val vehicle = captured as Vehicle
                // A rate of exactly 1.0 shows the bare ISO code. Any other rate shows code, rate
                // and the symbol of the vehicle's own currency; for example, code EUR, rate 4.3
                // and symbol S give "EUR @ 4.3S". The currency provider is asked once per item
                // whose rate is not 1.0.
                return currencies.map { currency ->
                    val name = if (currency.rate == 1.0) {
                        currency.isoCode
                    } else {
                        val currencySymbol = (receiver as FuelSelectDataSource)
                            .currencyProvider
                            .currencyFor(vehicle.currencyIsoSymbol)
                            .symbol
                        "${currency.isoCode} @ ${currency.rate}$currencySymbol"
                    }
                    CurrencyItem(
                        isoCode = currency.isoCode,
                        rate = currency.rate,
                        timestamp = currency.timestamp,
                        name = name,
                    )
                }
            }

            // Applies the chosen currency item. p1 is compared against the item's code, and the
            // value from currency.Q() is read before the new code is passed to currency.d, so
            // previous holds the value from before this choice.
            6 -> {
                val isoCode = p1 as String
                val presenter = receiver as FuelSelectDataSource
                val previous = presenter.currency.Q() ?: ""
                val currencyItem = captured as CurrencyItem
                presenter.currency.d(currencyItem.isoCode)
                // When the item's code equals p1, the exchange rate becomes 1.0. Otherwise its
                // rate is passed on only if the code differs from the previous one and the rate is
                // not 1.0. Example: previous EUR, item USD at 4.0 gives 4.0; choosing EUR again
                // leaves the rate untouched.
                if (currencyItem.isoCode == isoCode) {
                    presenter.exchangeRate.d(1.0)
                } else if (previous != currencyItem.isoCode && currencyItem.rate != 1.0) {
                    presenter.exchangeRate.d(currencyItem.rate)
                }
                return Unit
            }

            // Combines the date picked in the captured DateSelection with the time value in p1
            // through the B6 chain, and passes the resulting Long to the receiver's d.
            7 -> {
                val millis = p1 as Long
                val selection = captured as DateSelection
                // selection.month is passed as month + 1, so a selection month of 0 reaches the
                // chain as 1; year and day are passed unchanged.
                val date = B6.T_2
                    .W(B6.i.l(millis), B6.M_2.m())
                    .m0(selection.year)
                    .l0(selection.month + 1)
                    .i0(selection.day)
                    .y()
                    .u()
                (receiver as s5.b<Long>).d(date)
                return Unit
            }

            // Same pattern as kind 7 for the time picker: hour and minute from the captured
            // TimeSelection are applied to p1 through the B6 chain, with no shift, and the result
            // goes to the receiver's d.
            8 -> {
                val millis = p1 as Long
                val selection = captured as TimeSelection
                val dateTime = B6.T_2
                    .W(B6.i.l(millis), B6.M_2.m())
                    .j0(selection.hour)
                    .k0(selection.minute)
                    .y()
                    .u()
                (receiver as s5.b<Long>).d(dateTime)
                return Unit
            }

            // Upgrades a stored report definition in place, returns it, and saves it only if
            // something changed. Three parts run in order: missing columns, fiscal year start,
            // then rate preset and tag rates.
            9 -> {
                val definition = p1 as TripReportDef
                val presenter = receiver as TripReportPresenter
                // Adds each missing column right after the column it belongs to.
                val columns = definition.columns.toMutableList()
                // Each check inserts at the index of its anchor plus one, so when the anchor is
                // missing, indexOfFirst gives -1 and the column goes to index 0. The checks rely
                // on their order, because several anchors are columns inserted just before.
                // Example: [DATE, TAGS, ROUTE] becomes [DATE, TAGS, MILEAGE_START, MILEAGE_END,
                // ROUTE, ROUTE_START, …].
                var columnsChanged = false
                if (columns.none { it.type == ReportColumnType.MILEAGE_START }) {
                    columns.add(
                        columns.indexOfFirst { it.type == ReportColumnType.TAGS } + 1,
                        TripReportColumn(ReportColumnType.MILEAGE_START, "", null, null, 0, false),
                    )
                    columnsChanged = true
                }
                if (columns.none { it.type == ReportColumnType.MILEAGE_END }) {
                    columns.add(
                        columns.indexOfFirst { it.type == ReportColumnType.MILEAGE_START } + 1,
                        TripReportColumn(ReportColumnType.MILEAGE_END, "", null, null, 0, false),
                    )
                    columnsChanged = true
                }
                if (columns.none { it.type == ReportColumnType.ROUTE_START }) {
                    columns.add(
                        columns.indexOfFirst { it.type == ReportColumnType.ROUTE } + 1,
                        TripReportColumn(ReportColumnType.ROUTE_START, "", null, null, 0, false),
                    )
                    columnsChanged = true
                }
                if (columns.none { it.type == ReportColumnType.ROUTE_THROUGH }) {
                    columns.add(
                        columns.indexOfFirst { it.type == ReportColumnType.ROUTE_START } + 1,
                        TripReportColumn(ReportColumnType.ROUTE_THROUGH, "", null, null, 0, false),
                    )
                    columnsChanged = true
                }
                if (columns.none { it.type == ReportColumnType.ROUTE_END }) {
                    columns.add(
                        columns.indexOfFirst { it.type == ReportColumnType.ROUTE_THROUGH } + 1,
                        TripReportColumn(ReportColumnType.ROUTE_END, "", null, null, 0, false),
                    )
                    columnsChanged = true
                }
                if (columns.none { it.type == ReportColumnType.TITLE }) {
                    columns.add(
                        columns.indexOfFirst { it.type == ReportColumnType.COMMENTS } + 1,
                        TripReportColumn(ReportColumnType.TITLE, "", null, null, 0, false),
                    )
                    columnsChanged = true
                }
                if (columns.none { it.type == ReportColumnType.NOTE }) {
                    columns.add(
                        columns.indexOfFirst { it.type == ReportColumnType.TITLE } + 1,
                        TripReportColumn(ReportColumnType.NOTE, "", null, null, 0, false),
                    )
                    columnsChanged = true
                }
                // The two columns added from here on are built with true as the last constructor
                // argument, while every other added column gets false.
                if (columns.none { it.type == ReportColumnType.CONSTANT_ADDITION }) {
                    columns.add(
                        columns.indexOfFirst { it.type == ReportColumnType.DISTANCE_TIMES_RATE } + 1,
                        TripReportColumn(ReportColumnType.CONSTANT_ADDITION, "", null, null, 0, true),
                    )
                    columnsChanged = true
                }
                if (columns.none { it.type == ReportColumnType.DISTANCE_TIMES_RATE_PLUS_CONSTANT_ADDITION }) {
                    columns.add(
                        columns.indexOfFirst { it.type == ReportColumnType.CONSTANT_ADDITION } + 1,
                        TripReportColumn(ReportColumnType.DISTANCE_TIMES_RATE_PLUS_CONSTANT_ADDITION, "", null, null, 0, true),
                    )
                    columnsChanged = true
                }
                if (columns.none { it.type == ReportColumnType.DATE_START }) {
                    // An existing DATE column is retyped in place instead of adding a new one, so
                    // its position and settings become those of DATE_START. When there is no DATE
                    // column, indexOfFirst returns -1 and nothing is retyped.
                    val dateIndex = columns.indexOfFirst { it.type == ReportColumnType.DATE }
                    if (dateIndex >= 0) {
                        columns[dateIndex].type = ReportColumnType.DATE_START
                        columnsChanged = true
                    }
                }
                // DATE_END is anchored on DATE_START, which exists at this point only if it was
                // already there or a DATE column was retyped above.
                if (columns.none { it.type == ReportColumnType.DATE_END }) {
                    columns.add(
                        columns.indexOfFirst { it.type == ReportColumnType.DATE_START } + 1,
                        TripReportColumn(ReportColumnType.DATE_END, "", null, null, 0, false),
                    )
                    columnsChanged = true
                }
                if (columns.none { it.type == ReportColumnType.USER_EMAIL }) {
                    columns.add(
                        columns.indexOfFirst { it.type == ReportColumnType.NOTE } + 1,
                        TripReportColumn(ReportColumnType.USER_EMAIL, "", null, null, 0, false),
                    )
                    columnsChanged = true
                }
                if (columns.none { it.type == ReportColumnType.USER_NAME }) {
                    columns.add(
                        columns.indexOfFirst { it.type == ReportColumnType.USER_EMAIL } + 1,
                        TripReportColumn(ReportColumnType.USER_NAME, "", null, null, 0, false),
                    )
                    columnsChanged = true
                }
                // The working copy is written back even when nothing changed; columnsChanged alone
                // decides whether this part counts towards saving.
                definition.columns = columns
                var fiscalYearChanged = false
                // Zero counts as unset. The preference value is used when it is non-null and
                // non-zero; otherwise the value built by the B6 chain with the string UTC is used.
                if (definition.fiscalYearStartInUtc == 0L) {
                    definition.fiscalYearStartInUtc =
                        (presenter.preferences.fiscalYearStart.value.a() as Long?)?.takeIf { it != 0L }
                            ?: B6.T_2
                                .V(B6.M_2.k("UTC"))
                                .H(F6.h_2.c)
                                .y()
                                .u()
                    fiscalYearChanged = true
                }
                var presetChanged = false
                // Applies only while the preset is still REQUEST and no tag rates exist. When the
                // older reimTags and rates are both present, they become a single TagRate under
                // the CUSTOM preset.
                if (definition.tagRates.isEmpty() && definition.reimTags.isNotEmpty() && definition.rates.isNotEmpty() && definition.ratePreset == RatePreset.REQUEST) {
                    definition.ratePreset = RatePreset.CUSTOM
                    definition.tagRates = listOf(
                        TagRate(definition.reimTags, definition.rates),
                    )
                    presetChanged = true
                } else if (definition.tagRates.isEmpty() && definition.ratePreset == RatePreset.REQUEST) {
                    val context = presenter.context
                    val country = ReportUtils.currentLocale(context).country.lowercase(Locale.getDefault())
                    val vehicle = captured as Vehicle
                    // Only us, gb, se, pl and fr have presets; every other country gets null and
                    // falls to the custom rate below. Example: gb with a motorcycle gives
                    // UK_MOTORCYCLE, and fr with a car gives FR_4CV.
                    val presetRate = when (country) {
                        "us" -> RatePreset.US
                        "gb" -> when (VehicleType.from(vehicle.vehicleType)) {
                            VehicleType.CAR, VehicleType.BUS, VehicleType.TRUCK, VehicleType.CONSTRUCTION -> RatePreset.UK_CAR
                            VehicleType.MOTORCYCLE -> RatePreset.UK_MOTORCYCLE
                            VehicleType.MOPED -> RatePreset.UK_BIKE
                        }
                        "se" -> when (VehicleType.from(vehicle.vehicleType)) {
                            VehicleType.CAR, VehicleType.BUS, VehicleType.TRUCK, VehicleType.CONSTRUCTION -> RatePreset.SE_CAR_PETROL
                            VehicleType.MOTORCYCLE -> RatePreset.SE_MOTORCYCLE
                            VehicleType.MOPED -> RatePreset.SE_MOPED
                        }
                        "pl" -> when (VehicleType.from(vehicle.vehicleType)) {
                            VehicleType.CAR, VehicleType.BUS, VehicleType.TRUCK, VehicleType.CONSTRUCTION -> RatePreset.PL_CAR
                            VehicleType.MOTORCYCLE -> RatePreset.PL_MOTORCYCLE
                            VehicleType.MOPED -> RatePreset.PL_MOTOPED
                        }
                        "fr" -> when (VehicleType.from(vehicle.vehicleType)) {
                            VehicleType.CAR -> RatePreset.FR_4CV
                            VehicleType.BUS, VehicleType.TRUCK, VehicleType.CONSTRUCTION -> RatePreset.FR_5CV
                            VehicleType.MOTORCYCLE -> RatePreset.FR_3CV
                            VehicleType.MOPED -> RatePreset.FR_3CV
                        }
                        else -> null
                    }
                    val unitSystem = presenter.unitSystem
                    // A preset also supplies its own fiscal year start, overriding the value set
                    // earlier in this call, and its tag rates are converted with the presenter's
                    // unit system.
                    if (presetRate != null) {
                        definition.ratePreset = presetRate
                        definition.fiscalYearStartInUtc = presetRate.fiscalYearStartInUtc
                        definition.tagRates = presetRate.fiscalPresetTagRates.map { rate ->
                            ReportUtils.toTagRate(rate, context, unitSystem)
                        }
                    } else {
                        // The custom fallback sets the fiscal year back to 0L. On the next call,
                        // step 355 then fills it in, because tag rates are no longer empty and
                        // this branch will not run again.
                        definition.ratePreset = RatePreset.CUSTOM
                        definition.fiscalYearStartInUtc = 0L
                        // The single custom rate is for BUSINESS trips and uses km or mile
                        // according to the vehicle's mileage setting.
                        val unit = if (vehicle.isMileageMetric) "km" else "mile"
                        definition.tagRates = listOf(
                            ReportUtils.toTagRate(
                                PresetTagRate(
                                    TripPurpose.BUSINESS,
                                    listOf(
                                        FiscalRate.create(unit, 0L, 1.0, false, 0.0),
                                    ),
                                ),
                                context,
                                unitSystem,
                            ),
                        )
                    }
                    presetChanged = true
                }
                // Saving happens only when at least one of the three parts changed something; the
                // definition is returned either way.
                if (columnsChanged || fiscalYearChanged || presetChanged) {
                    presenter.save(definition)
                }
                return definition
            }

            // Handles a Bluetooth profile connection: the connected devices are read from the
            // proxy first, and then the proxy is closed with closeProfileProxy, passing
            // connection.b as the profile.
            10 -> {
                val connection = p1 as H0.c_2
                val proxy = connection.c
                val devices = proxy.connectedDevices
                ((receiver as B.c_2).b as BluetoothAdapter).closeProfileProxy(connection.b, proxy)
                val carDetect = captured as AutoDetectFragment
                // Nothing more happens unless at least one device is connected and the fragment's
                // Bluetooth permission check passes.
                if (devices.isNotEmpty() && (carDetect.bluetoothPermissions() as BluetoothPermissions).isGranted()) {
                    val btDevices = HashMap<String, Vehicle.BtDevice>()
                    // Devices are keyed by MAC address, so a repeated address keeps only the last
                    // entry; a device without a name uses its address as the name, and the third
                    // argument is false for all of them.
                    for (device in devices) {
                        btDevices[device.address] = Vehicle.BtDevice(
                            device.name ?: device.address,
                            device.address,
                            false,
                        )
                    }
                    val presenter = carDetect.presenter()
                    btDevices.size
                    // bondedVehicles is built from the repository's vehicles and
                    // activeVehicleDevices from the active vehicle, each through its own chain of
                    // bridge adapters.
                    val bondedVehicles = f5.B_2(
                        f5.G_2(
                            f5.G_2(
                                H4.h_2(1, presenter.vehicleRepository.vehicles(), RxFunctionBridge(11, BtDeviceLambda(26))),
                                RxFunctionBridge(13, BtDeviceLambda(27)),
                                2,
                            ),
                            RxFunctionBridge(14, BtDeviceLambda(28)),
                            1,
                        ),
                        RxFunctionBridge(15, BtDeviceLambda(29)),
                        0,
                    ).y(RxFunctionBridge(16, BtPairLambda(0)))
                    val activeVehicleDevices = H4.h_2(
                        1,
                        d5.j_2(f5.x_2(presenter.activeVehicle()), RxFunctionBridge(17, PresenterLambda(presenter, 18)), 0)
                            .m(RxFunctionBridge(18, BtPairLambda(2))),
                        RxFunctionBridge(19, BtPairLambda(3)),
                    ).y(RxFunctionBridge(20, BtPairLambda(4)))
                    // The two sources are merged and passed with CollectorAdapter; the result is
                    // handed to h with a kind 25 DispatchLambda whose receiver is the device map
                    // built above and whose captured is the presenter.
                    val merged = Q4.s_2.E(bondedVehicles, activeVehicleDevices)
                    val keySelector = RxConsumerBridge(BtPairLambda(25), 19)
                    val callable = l5.g_2.asCallable()
                    val collector = CollectorAdapter(keySelector, 12)
                    Y4.d.b(callable, "initialValueSupplier is null")
                    f5.d(merged, callable, collector)
                        .h(RxConsumerBridge(DispatchLambda(25, btDevices, presenter), 20), Y4.a_2.e)
                }
                connection.toString()
                devices.size
                return Unit
            }

            // Opens the trip auto-mode screen for vehicle p1 with the captured auto mode, using
            // the receiver fragment both for its navigator and for the activity it is attached to.
            11 -> {
                (receiver as AutoDetectFragment).navigator().openTripAutoMode(
                    (receiver as AutoDetectFragment).activity,
                    p1 as Vehicle,
                    captured as TripAutoMode,
                )
                return Unit
            }

            // Adjusts the lag value p1 against the stored location frequency and passes the
            // captured callback's result back to locationFrequency.d; nothing happens when the
            // stored frequency is null.
            12 -> {
                var lag = p1 as Long
                val gpsSource = receiver as LocationSettingsFragment
                val gpsFrequency = gpsSource.locationServicePresenter.locationFrequency.Q() as Double?
                if (gpsFrequency != null) {
                    val frequency = gpsFrequency.toDouble()
                    // The frequency is rounded and then taken modulo lag, and lag is replaced only
                    // by a positive remainder. Example: frequency 10.4 and lag 3 give 10 % 3 = 1,
                    // so lag becomes 1; frequency 9.0 and lag 3 give 0, so lag stays 3.
                    val modulo = frequency.roundToLong() % lag
                    if (modulo > 0) {
                        lag = modulo
                    }
                    val locationUpdateSubscriber = gpsSource.locationServicePresenter
                    val callback = captured as (Double, Long) -> Any?
                    val d = frequency
                    val l = lag
                    locationUpdateSubscriber.locationFrequency.d(callback.invoke(d, l))
                }
                return Unit
            }

            // Writes the found place into the trip location chosen by the lookup: the start if
            // startLocation is set, else the end if endLocation is set, else the pause at pauseId.
            13 -> {
                val trip = p1 as Trip?
                val addressLookup = receiver as AddressLookup
                val location = when {
                    addressLookup.startLocation -> trip?.locStart
                    addressLookup.endLocation -> trip?.locEnd
                    else -> trip?.pauses?.get(addressLookup.pauseId)?.location
                }
                // When the trip is null or the chosen location is absent, nothing is changed.
                // Otherwise id, name and desc are copied from the captured TorraTro into the
                // trip's own location object, and the same trip is returned.
                if (location != null) {
                    val source = captured as TorraTro
                    location.id = source.id
                    location.name = source.name
                    location.desc = source.desc
                }
                return trip
            }

            // Picks the trip location the same way as kind 13, then either returns b5.g_2.a for
            // cases that need no lookup or builds the lookup chain.
            14 -> {
                val trip = p1 as Trip
                val addressLookup = receiver as AddressLookup
                val location = when {
                    addressLookup.startLocation -> trip.locStart
                    addressLookup.endLocation -> trip.locEnd
                    else -> trip.pauses[addressLookup.pauseId]?.location
                }
                // The lookup is skipped when the location is missing, already has a non-empty id,
                // or has both lat and lng at exactly 0.0. A point with lat 0.0 and lng 5.0 is
                // still looked up.
                return when {
                    location == null -> {
                        trip.vehicleId
                        trip.id
                        b5.g_2.a
                    }

                    location.id.isNotEmpty() -> {
                        trip.vehicleId
                        trip.id
                        location.toString()
                        b5.g_2.a
                    }

                    location.lat == 0.0 && location.lng == 0.0 -> {
                        trip.vehicleId
                        trip.id
                        location.toString()
                        b5.g_2.a
                    }

                    else -> {
                        // Nearby addresses for the vehicle and point are combined with the
                        // vehicle's observed trips through AddressCombiner, then passed through
                        // TripLocationLambda code 5 and two AddressLookupLambda steps (codes 0 and
                        // 1) bound to this lookup, worker and trip.
                        val worker = captured as AddressLookupWorker
                        val vehicleId = trip.vehicleId
                        val lat = location.lat
                        val lng = location.lng
                        val repository = worker.addressRepository as AddressRepositoryImpl
                        val nearby = repository.nearbyAddresses(vehicleId, lat, lng)
                        val trips = repository.tripRepository.get().observeTrips(vehicleId, null)
                        val combined = Q4.h_2.l(
                            nearby,
                            trips.A(PlaceFunctionAdapter(AddressSelector(7), 17)),
                            AddressCombiner(),
                        )
                        val selected = d5.D_2(combined.A(PlaceFunctionAdapter(AddressSelector(8), 18)), 6)
                        val lookupResult = f5.y_2(
                            f5.G_2(selected, RxLambdaAdapter(TripLocationLambda(worker, trip, location, 5), 11), 3),
                        ).f(r5.a_2.c)
                        H4.d(
                            3,
                            b5.c_2(
                                g5.c_2(lookupResult, RxLambdaAdapter(AddressLookupLambda(addressLookup, worker, trip, 0), 12), 1),
                                6,
                            ),
                            RxLambdaAdapter(AddressLookupLambda(addressLookup, worker, trip, 1), 13),
                        )
                    }
                }
            }

            // Sets the distance to the new mileage minus the previous odometer reading, or to 0.0
            // when it is not greater. Example: 12500.0 after 12350.0 gives 150.0; an equal or
            // lower reading gives 0.0.
            15 -> {
                val mileage = p1 as Double
                val previousOdo = receiver as Double
                val distance = if (mileage > previousOdo) mileage - previousOdo else 0.0
                (captured as FillEditPresenter).distance.d(distance)
                return Unit
            }

            // Same rules as kind 6, applied to the fill editor's currency and exchange rate:
            // matching p1 gives 1.0, and a changed code with a rate other than 1.0 passes that
            // rate.
            16 -> {
                val filteredIso = p1 as String
                val presenter = receiver as FillEditPresenter
                val previousIso = presenter.currency.Q() ?: ""
                val currencyItem = captured as CurrencyItem
                presenter.currency.d(currencyItem.isoCode)
                if (currencyItem.isoCode == filteredIso) {
                    presenter.exchangeRate.d(1.0)
                } else if (previousIso != currencyItem.isoCode && currencyItem.rate != 1.0) {
                    presenter.exchangeRate.d(currencyItem.rate)
                }
                return Unit
            }

            // Looks up the list item at position p1 in the adapter held by the captured reference.
            // The item's fuel quantity unit symbol reaches the captured callback only if the
            // adapter, item, unit and symbol are all non-null.
            17 -> {
                val position = p1 as Int?
                val adapter = (receiver as Ref.ObjectRef<*>).element as SimpleListAdapter?
                val item = adapter?.getItem(position!!) as LabeledValue?
                val unit = item?.value as FuelCategories.FuelQuantityUnit?
                unit?.fuelQuantityUnitSymbol?.let { symbol ->
                    (captured as (String) -> Any?).invoke(symbol)
                }
                return Unit
            }

            // Parses the captured file with the parser for import mode p1. loading is set true
            // first and false after runCatching, so it is reset whether parsing succeeds or fails.
            18 -> {
                val fileName = captured as String
                val result = p1 as ImportMode
                val presenter = receiver as ImportDataPresenterImpl
                presenter.loading.d(true)
                val strategy = presenter.parserFactory.parserFor(result)
                runCatching {
                    // The config is taken from the presenter's current entry type, selected
                    // columns and skipped rows, so these must already be set before this runs.
                    val parseResult = strategy.parse(
                        fileName,
                        ImportConfig(
                            presenter.importEntryType,
                            presenter.selectedColumns,
                            presenter.skippedRows,
                        ),
                    )
                    presenter.parseResult.d(m4.a_2(parseResult))
                    // Only tracking ids whose fuel type or unit is non-null are copied into the
                    // presenter's maps, each wrapped with s5.b.P; an existing entry for the same
                    // id is replaced.
                    parseResult.config.fuelTypes
                        .mapNotNull { (trackingId, type) -> type?.let { trackingId to it } }
                        .forEach { (trackingId, type) ->
                            presenter.fuelTypes[trackingId] = s5.b.P(type)
                        }
                    parseResult.config.fuelUnits
                        .mapNotNull { (trackingId, unit) -> unit?.let { trackingId to it } }
                        .forEach { (trackingId, unit) ->
                            presenter.fuelUnits[trackingId] = s5.b.P(unit)
                        }
                }.onFailure { error ->
                    presenter.error.d(m4.a_2(error))
                }
                presenter.loading.d(false)
                return Unit
            }

            // Starts a new import from the captured Uri. Every field left from an earlier file is
            // cleared first, so no mapping, columns, rows or fuel settings from that file carry
            // over into this one.
            19 -> {
                val result = p1 as ImportMode
                val presenter = receiver as ImportDataPresenterImpl
                presenter.loading.d(true)
                presenter.columnsMapped.d(false)
                presenter.error.d(m4.a_2.b)
                presenter.parseResult.d(m4.a_2.b)
                presenter.selectedEntryType.d(m4.a_2.b)
                presenter.rows.d(emptyList())
                presenter.fuelTypes.clear()
                presenter.fuelUnits.clear()
                presenter.columnValues.clear()
                presenter.columnMapping.clear()
                presenter.importEntryType = null
                presenter.selectedColumns.clear()
                presenter.skippedRows.clear()

                val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(
                    presenter.context.contentResolver.getType(captured as Uri),
                )
                // The file is copied into the cache under a random UUID name plus the extension of
                // its content type, and the absolute path is passed to filePath.d.
                val localFile = File(presenter.context.cacheDir, "${UUID.randomUUID()}.$extension")
                presenter.context.contentResolver.openInputStream(captured as Uri)?.use { input ->
                    localFile.outputStream().use { output ->
                        input.copyTo(output)
                    }
                }

                val filePath = localFile.absolutePath
                presenter.filePath.d(filePath)

                // In MANUAL mode a preview decides what happens next: when the preview reports the
                // columns as mapped, loading ends here; otherwise the file is parsed at once.
                // Every other mode goes straight to parseFile.
                if (result == ImportMode.MANUAL) {
                    runCatching {
                        val strategy = presenter.parserFactory.parserFor(result)
                        val preview = strategy.preview(filePath)
                        presenter.columnMapping.clear()
                        presenter.columnMapping.putAll(preview.columnMapping)
                        presenter.columnsMapped.d(preview.columnsMapped)
                        if (preview.columnsMapped) {
                            presenter.loading.d(false)
                        } else {
                            presenter.parseFile(filePath)
                        }
                    }.onFailure { error ->
                        presenter.error.d(m4.a_2(error))
                        presenter.loading.d(false)
                    }
                } else {
                    presenter.parseFile(filePath)
                }
                return Unit
            }

            // Finds the option whose label equals the selected text. When nothing matches, or the
            // match has a null value, the entry type defaults to FILL.
            20 -> {
                val selectedLabel = p1 as CharSequence
                val importEntryType = (receiver as ArrayList<LabeledValue>)
                    .firstOrNull { option -> selectedLabel.toString() == option.label }
                    ?.value as ImportEntryType?
                    ?: ImportEntryType.FILL
                val presenter = (captured as ImportDataFragment).importDataPresenter as ImportDataPresenterImpl
                presenter.importEntryType = importEntryType
                presenter.selectedEntryType.d(m4.a_2(importEntryType))
                return Unit
            }

            // For a route-tracking trip, a TripForUpload row with the account uid, vehicle id and
            // trip id is inserted, and the pending-trip upload is chained after that insert. For
            // any other trip, its stored coordinates are deleted. Either call's result is
            // returned.
            21 -> {
                val vehicleId = captured as String
                val trip = p1 as Trip
                val presenter = receiver as LocationServicePresenter
                return if (trip.isRouteTracking) {
                    val repository = presenter.tripCoordRepository as TripCoordRepositoryImpl
                    val insert = repository.database.tripForUploadDao()
                        .insert(TripForUpload(repository.session.account.uid, vehicleId, trip.id))
                    val upload = repository.uploadPendingTrips()
                    val predicate = Y4.a_2.g
                    Y4.d.b(predicate, "predicate is null")
                    insert.b(H4.d(2, upload, predicate))
                } else {
                    (presenter.tripCoordRepository as TripCoordRepositoryImpl).database.tripCoordDao().delete(vehicleId, trip.id)
                }
            }

            // Writes the receiver device into vehicle p1 only when the stored entry under the same
            // MAC differs by equals. bondUpdated is stamped after that comparison, so the old
            // stamp takes part in it, and then the vehicle is updated in the repository.
            22 -> {
                val vehicle = p1 as Vehicle
                val btDevice = receiver as Vehicle.BtDevice
                if (vehicle.btDevices[btDevice.mac] != btDevice) {
                    btDevice.bondUpdated = System.currentTimeMillis()
                    vehicle.btDevices[btDevice.mac] = btDevice
                    "${vehicle.btDevices}"
                    (captured as LocationServicePresenter).vehicleRepository.update(vehicle)
                }
                return Unit
            }

            // On a Bluetooth scan error, the presenter's scan is reset.
            23 -> {
                val throwable = p1 as Throwable
                val address = (receiver as BtScanRequest).address
                throwable.message
                (captured as LocationServicePresenter).resetScan()
                return Unit
            }

            // Builds a one-off auto mode for vehicle p1 from the presenter's defaults, running
            // from now until untilTomorrowMillis; the two day names come from B6.T_2.U(), the
            // second one after Z(1L).
            24 -> {
                val vehicle = p1 as Vehicle
                val original = receiver as LocationServicePresenter
                val now = System.currentTimeMillis()
                val untilTime = LocationServicePresenter.untilTomorrowMillis()
                val untilDayOfWeek = B6.e.from(B6.T_2.U()).name
                val untilTimeDayOfWeek = B6.e.from(B6.T_2.U().Z(1L)).name
                TripAutoMode
                    .create(
                        vehicle,
                        original.autoModeDefaults,
                        now,
                        untilTime,
                        untilDayOfWeek,
                        untilTimeDayOfWeek,
                    ).apply {
                        // The mode is enabled, not recurring, and uses the captured trip mode's
                        // id; it is then passed to editedAutoMode.d.
                        isEnabled = true
                        isRecurring = false
                        tripModeId = (captured as TripMode).id
                        original.editedAutoMode.d(this)
                    }
                return Unit
            }

            // receiver is the device map that kind 10 built and p1 the map arriving from that
            // chain; the active devices are run through DeviceMapLambda code 23 with the incoming
            // map, and the result goes to the captured presenter through PresenterLambda code 17.
            25 -> {
                val previousDevices = p1 as Map<String, Vehicle.BtDevice>
                for (device in previousDevices.values) {
                    device.name
                }
                val activeDevices = receiver as HashMap<String, Vehicle.BtDevice>
                for (device in activeDevices.values) {
                    device.name
                }
                val newDevices = f5.B_2(
                    Q4.s_2.B(activeDevices.values),
                    RxFunctionBridge(8, DeviceMapLambda(previousDevices, 23)),
                    0,
                )
                val keySelector = RxFunctionBridge(9, BtDeviceLambda(25))
                val callable = l5.g_2.asCallable()
                val collector = CollectorAdapter(keySelector, 12)
                Y4.d.b(callable, "initialValueSupplier is null")
                f5.d(newDevices, callable, collector)
                    .h(RxFunctionBridge(10, PresenterLambda(captured as LocationServicePresenter, 17)), Y4.a_2.e)
                return Unit
            }

            // Hands the signed-in user and the captured auth callback to the application's
            // onUserChanged.
            26 -> {
                val user = p1 as User
                (receiver as MotoApplication).onUserChanged(user, captured as AuthCallback)
                return Unit
            }

            // R_TRAP_SHOW is logged only when no trigger had fired before and at least one fires
            // now. Example: all previous false and one current true logs once; with one already
            // fired before, nothing is logged. The current triggers are stored in settings either
            // way.
            27 -> {
                val previousTriggers = p1 as ReviewTrapTriggers
                val wasTriggered = previousTriggers.triggers.any { it.triggered() }
                val currentTriggers = receiver as ReviewTrapTriggers
                val isTriggered = currentTriggers.triggers.any { it.triggered() }
                val trapReview = captured as ReviewTrap
                if (!wasTriggered && isTriggered) {
                    trapReview.analytics.tracker.logEvent(null, "R_TRAP_SHOW")
                }
                trapReview.settings.reviewTrapTriggers.value.b(currentTriggers)
                return Unit
            }

            // The captured callback runs once for each trigger that is an active
            // ActivatableTrigger; other triggers are skipped. The trap is then given the full
            // trigger set.
            28 -> {
                val currentTriggers = p1 as TranslationTrapTriggers
                val activeTriggers = currentTriggers.triggers
                    .filter { it is ActivatableTrigger && it.active }
                    .map { it as ActivatableTrigger }
                for (trigger in activeTriggers) {
                    (captured as (ActivatableTrigger) -> Any?).invoke(trigger)
                }
                (receiver as TranslationTrap).updateTriggers(currentTriggers)
                return Unit
            }

            else -> {
                // Any kind outside 0 to 28 lands here. Like kind 27, it logs T_TRAP_SHOW only on
                // the change from no trigger fired to some fired, and adds the default locale as
                // LANGUAGE_CODE; the current triggers are stored in either case.
                val previousTriggers = p1 as TranslationTrapTriggers
                val wasTriggered = previousTriggers.triggers.any { it.triggered() }
                val currentTriggers = receiver as TranslationTrapTriggers
                val isTriggered = currentTriggers.triggers.any { it.triggered() }
                val trapTranslation = captured as TranslationTrap
                if (!wasTriggered && isTriggered) {
                    trapTranslation.analytics.tracker.logEvent(Bundle().apply {
                        putString("LANGUAGE_CODE", Locale.getDefault().toString())
                    }, "T_TRAP_SHOW")
                }
                trapTranslation.settings.translationTrapTriggers.value.b(currentTriggers)
                return Unit
            }
        }
    }
}
