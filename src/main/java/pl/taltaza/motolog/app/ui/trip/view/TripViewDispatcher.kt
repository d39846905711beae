/*
 * Routes one input value to one of 29 numbered behaviours or a fallback, chosen by the branch
 * number fixed at construction; bound and extra carry the context that behaviour needs. The
 * behaviours span trip deletion, filling the trip edit form, wiring tag and location fields,
 * snapping a seek bar, gathering backup data, attachment upload and download steps, chart values
 * and filter list selections. Several cases build further TripViewDispatcher instances with other
 * branch numbers as callbacks (5 builds 6, 7 builds 8, 17 builds 19, 22 builds 24), so each branch
 * number, together with the types of bound and extra, forms a contract. A mismatched combination
 * fails with ClassCastException at the first cast. Cases run only for their side effects return
 * Unit, and the rest return the value or chain they build.
 */
package pl.taltaza.motolog.app.ui.trip.view

import actions.IdActions
import adapters.LabeledValueAdapter
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.work.ListenableWorker
import attachmentstorage.AttachmentRequest
import attachmentstorage.StorageAuth
import attachmentstorage.StorageFunctions
import attachmentsync.AttachmentProcessor
import attachmentsync.AttachmentProcessorActions
import attachmentsync.AttachmentSizeComparator
import attachmentsync.AttachmentWorkParams
import backup.BackupBuilder
import backupsteps.BackupStep
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.FirebaseAuth
import fieldactions.FieldActions
import fieldactions.FieldClickActions
import fields.FieldItem
import java.util.Locale
import kotlin.jvm.internal.Ref
import locationfield.FieldFunctions
import locationfield.LocationFieldItem
import messages.Messages
import pl.taltaza.android.arch.ui.widget.InstantAutoCompleteTextView
import pl.taltaza.motolog.app.firebase.attachment.AttachmentDownloadWork
import pl.taltaza.motolog.app.firebase.attachment.AttachmentType
import pl.taltaza.motolog.app.firebase.attachment.AttachmentUploadWork
import pl.taltaza.motolog.app.firebase.attachment.LocalAttachment
import pl.taltaza.motolog.app.firebase.attachment.UploadStatus
import pl.taltaza.motolog.app.ui.tripmode.edit.TripModeEditActions
import pl.taltaza.motolog.app.ui.tripmode.list.TripModeListPresenter
import pl.taltaza.motolog.common.admin.AttachmentUploadToken
import pl.taltaza.motolog.common.admin.CustomToken
import pl.taltaza.motolog.common.dal.purchase.PurchaseDto
import pl.taltaza.motolog.common.model.gasstation.TorraTro
import pl.taltaza.motolog.common.model.report.TripReportDef
import pl.taltaza.motolog.common.model.tag.Tag
import pl.taltaza.motolog.common.model.trip.Trip
import pl.taltaza.motolog.common.model.tripmode.TripMode
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import places.PlaceEntry
import purchase.PurchaseWorkScheduler
import reports.ReportActions
import reports.ReportFunctions
import reports.TripReportLoader
import app.fuel2.CompositeLambda
import app.fuel2.LabeledValue
import tagfield.TagFieldItem
import tasks.TaskActions
import textvalues.NoteValue
import textvalues.TitleValue
import app.migration.TripRepository
import tripedit.DistanceText
import tripedit.LocationFieldBinder
import tripedit.LocationFilters
import tripedit.LocationSuggestion
import trip.edit.ui.LocationSuggestionAdapter
import tripedit.PauseComparator
import tripedit.TagChipHolder
import tripedit.TagFieldActions
import tripedit.TagFieldBinder
import tripedit.TagInputHolder
import tripedit.TagValidator
import tripedit.TripEditCallback
import tripedit.TripEditFunctions
import tripedit.TripLocationField
import tripedit.TripView
import tripfilter.FilterGroup
import tripfilter.FilterGroupView
import tripfilter.FilterNameView
import tripfilter.FilterOption
import tripfilter.FilterOptionView
import tripfilter.FilterPresenterImpl
import app.tracking.TripState
import tripstore.TripStoreImpl
import util.localFile
import util.mileageUnit
import vehiclechoice.RxMappers
import vehiclechoice.VehicleChoiceHandler
import vehicles.VehicleRepositoryImpl

/**
 * Fields are exposed as plain JVM fields. Each case casts bound, extra and input to its own types,
 * and any branch value outside 0 to 28, negatives included, falls through to the filter group case
 * at the end.
 */
class TripViewDispatcher(@JvmField val branch: Int, @JvmField val bound: Any?, @JvmField val extra: Any?) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any? {
        return when (branch) {
            // Deletes every trip id in bound for the vehicle passed in, building a Trip that
            // carries only the vehicle id and trip id. Entries that are not Strings are skipped,
            // h() is called on each delete before the next id is taken, and an empty list deletes
            // nothing.
            0 -> {
                val vehicle = input as Vehicle
                for (tripId in bound as List<*>) {
                    if (tripId is String) {
                        val trip = Trip()
                        trip.vehicleId = vehicle.id
                        trip.id = tripId
                        ((extra as TripViewPresenter).tripRepository as TripRepository).delete(trip).h()
                    }
                }
                Unit
            }
            1 -> {
                // The vehicle and the state are fixed at construction, and only the trip changes
                // from call to call.
                val trip = input as Trip
                Triple(bound as Vehicle, trip, extra as TripState)
            }
            2 -> {
                var proposedPercent = input as Int
                val view = bound as LocationIntervalView
                // Trace of the snapping: 11 has remainder 1, so it goes down to 10; 12 has
                // remainder 2, which is not below 2, so it goes up to 15; 14 goes up to 15. The
                // progress is written back only when the value actually moved.
                if (proposedPercent % 5 != 0) {
                    // Snap the seek bar to steps of 5
                    proposedPercent = if (proposedPercent % 5 < 2) {
                        proposedPercent - proposedPercent % 5
                    } else {
                        proposedPercent - proposedPercent % 5 + 5
                    }
                    (view.binding.seekBar as SeekBar).progress = proposedPercent
                }
                // The snapped percent is the key into intervalSteps, and when no entry exists for
                // that key the interval is 100.
                val interval = LocationIntervalView.intervalSteps[proposedPercent]?.first ?: 100
                val presenter = view.presenter()
                val item = extra as LocationIntervalItem
                presenter.locationInterval.d(Pair(item.location, interval))
                (view.binding.valueText as TextView).text = view.intervalText(item, interval)
                Unit
            }
            3 -> {
                // Builds one list item per trip mode in the incoming order, all for the same
                // vehicle from extra. An empty list gives an empty list.
                val tripModes = input as List<TripMode>
                val items = ArrayList<Any?>()
                for (mode in tripModes) {
                    items.add((bound as TripModeListPresenter).itemFactory.create(extra as Vehicle, mode))
                }
                items
            }
            4 -> {
                (bound as PurchaseWorkScheduler).schedule(extra as PurchaseDto)
                Unit
            }
            5 -> {
                // Sets up a tag field from the full tag list. It installs the adapter and
                // validator over the tag names, follows the field's own tags through a branch 6
                // dispatcher, wires the icons, and then decides whether the input accepts typing.
                val tags = input as List<Tag>
                val tagNames = tags.map { it.name }
                val binder = bound as TagFieldBinder
                val validator = TagValidator(tagNames, binder, 1)
                val adapter = ArrayAdapter(binder.activity(), 2131558610, tagNames)
                val holder = binder.holder
                holder.input().setAdapter(adapter)
                holder.input().setValidator(validator)
                val field = extra as FieldItem
                d5.D_2(r4.j_2.a(holder.input())).e(binder.scope())
                    .a(TripModeEditActions(FieldActions(tagNames, binder, field, 26), 29))
                val tagField = field as TagFieldItem
                // Each tag this field emits reaches case 6 with this binder and the tag names
                // captured here, so the text is matched against the list that was current when the
                // field was bound.
                tagField.tags.z(TripEditCallback(FieldFunctions(field, 5), 0), Int.MAX_VALUE)
                    .v()
                    .F(S4.a_2.a())
                    .e(binder.scope())
                    .a(TripEditCallback(TripViewDispatcher(6, binder, tagNames), 1))
                // A TagInputHolder gets a hint and two icon handlers, and a TagChipHolder gets one
                // icon handler. Any other holder type gets no icon wiring.
                if (holder is TagInputHolder) {
                    val tagBinding = holder.binding
                    (tagBinding.inputLayout as TextInputLayout).hint = binder.activity().getString(binder.hintRes)
                    q4.a_2.a(tagBinding.primaryIcon as ImageView).e(binder.scope()).a(FieldClickActions(field, 2))
                    q4.a_2.a(tagBinding.secondaryIcon as ImageView).e(binder.scope()).a(TagFieldActions(binder, 0))
                } else if (holder is TagChipHolder) {
                    q4.a_2.a(holder.binding.icon as ImageView).e(binder.scope()).a(FieldClickActions(field, 3))
                }
                // Long tag lists become editable so they can be filtered by typing
                if (tags.size > 8) {
                    holder.input().setMovementMethod(binder.movementMethod)
                    holder.input().setKeyListener(binder.keyListener)
                    holder.input().setClickable(true)
                    holder.input().setFocusable(true)
                    holder.input().setFocusableInTouchMode(true)
                    holder.input().setCursorVisible(true)
                    f5.B_2(q4.a_2.a(holder.input()), TagFieldActions(binder, 1), 0)
                        .e(binder.scope())
                        .a(TagFieldActions(binder, 3))
                } else {
                    // Both branches set all six properties, so rebinding the field with a
                    // different tag count fully switches the input between the two modes.
                    holder.input().setMovementMethod(null)
                    holder.input().setKeyListener(null)
                    holder.input().setClickable(false)
                    holder.input().setFocusable(false)
                    holder.input().setFocusableInTouchMode(false)
                    holder.input().setCursorVisible(false)
                }
                Unit
            }
            6 -> {
                // Writes the matched tag name into the input only when it differs from the current
                // text. Calling setText with equal text would needlessly notify the input's text
                // listeners and reset the cursor.
                val name = (input as Tag).name
                val tagNames = extra as ArrayList<String>
                val binder = bound as TagFieldBinder
                val holder = binder.holder
                TagFieldBinder.matchTagName(name, tagNames)
                    .takeIf { text -> text != holder.input().text.toString() }
                    ?.let { text -> holder.input().setText(text) }
                Unit
            }
            7 -> {
                // Binds a location field against the known places. Every location emitted for this
                // field's key goes to case 8 together with the place list captured now.
                val places = input as List<PlaceEntry>
                val binder = bound as LocationFieldBinder
                val presenter = binder.presenter()
                val field = extra as FieldItem
                val locationField: LocationFieldItem = field as TripLocationField
                (presenter as TripView).locationFor(locationField.key)
                    .a(TripEditCallback(TripViewDispatcher(8, places, binder), 12))
                // Only favourite places become suggestions, and a place whose props are null
                // counts as not favourite. With three places, one of them marked fav, the adapter
                // holds one suggestion.
                if (locationField.suggestionsEnabled) {
                    val activity = binder.activity()
                    val favourites = places.filter { place -> place.props?.fav ?: false }
                    val suggestions = favourites.map { place -> LocationSuggestion(place) }
                    val adapter = LocationSuggestionAdapter(activity, suggestions, LocationFilters(0))
                    val fieldHolder = binder.fieldHolder
                    (fieldHolder.binding.locationInput as InstantAutoCompleteTextView).setAdapter(adapter)
                    val locationInput = fieldHolder.binding.locationInput as InstantAutoCompleteTextView
                    // Three separate handlers are attached to the same location input. Two of them
                    // receive the field and the binder so they can act on this field's state.
                    d5.D_2(locationInput, 11).e(binder.scope())
                        .a(TripEditCallback(FieldActions(adapter, binder, field, 27), 13))
                    r4.j_2.a(locationInput).a(TripEditCallback(FieldActions(binder, places, field, 28), 9))
                    q4.a_2.a(locationInput).a(TripEditCallback(binder, 10))
                }
                Unit
            }
            8 -> {
                val location = input as TorraTro
                val places = bound as List<PlaceEntry>
                // A place is matched by location id. When no place matches, the raw location is
                // wrapped in a new PlaceEntry with null props, so a displayName and details are
                // always available.
                val place = places.firstOrNull { entry -> entry.location.id == location.id }
                    ?: PlaceEntry(location, null)
                val binder = extra as LocationFieldBinder
                val name = place.displayName
                // locationName is always updated, even when the visible text below is left alone.
                binder.locationName = name
                val fieldHolder = binder.fieldHolder
                // The text is not replaced while the user is typing in the field, and a difference
                // only in case does not count. For example, an input holding "home" stays as typed
                // when the name is "Home".
                if (!(fieldHolder.binding.locationInput as InstantAutoCompleteTextView).hasFocus()) {
                    val locationInput = fieldHolder.binding.locationInput as InstantAutoCompleteTextView
                    val current = locationInput.text.toString().lowercase(Locale.getDefault())
                    if (current != name.lowercase(Locale.getDefault())) {
                        locationInput.setText(name)
                    }
                }
                binder.setDetails(place.details)
                Unit
            }
            9 -> {
                // Removes every pause whose id equals extra, duplicates included, and keeps the
                // order of the rest. When no id matches, the relay receives the same pauses again.
                val pauses = input as List<Trip.Pause>
                val presenter = bound as TripView
                val remaining = pauses.toMutableList().filter { pause -> pause.id != extra as String }
                presenter.pausesRelay.d(remaining)
                Unit
            }
            10 -> {
                val vehicle = input as Vehicle
                var trip = bound as Trip?
                val presenter = extra as TripView
                // With no trip to edit, a new manual trip is built for this vehicle. Tracking is
                // off, a missing user name or email becomes an empty string, and both timestamps
                // come from separate clock reads, so they can differ by a few milliseconds.
                if (trip == null) {
                    val vehicleId = vehicle.id
                    val session = presenter.session
                    val user = session.user
                    val userName = user.name ?: ""
                    val userEmail = user.email ?: ""
                    val userId = session.user.id
                    trip = Trip()
                    trip.vehicleId = vehicleId
                    trip.routeTracking = false
                    trip.maxSpeedTracking = false
                    trip.userName = userName
                    trip.userEmail = userEmail
                    trip.userId = userId
                    trip.isManual = true
                    trip.timestampStart = System.currentTimeMillis()
                    trip.timestampEnd = System.currentTimeMillis()
                }
                // freshTrip is set before any relay receives values, so handlers reacting to those
                // values already see the trip being edited.
                presenter.freshTrip = trip
                presenter.mileageMetric = vehicle.isMileageMetric
                vehicle.isMileageInHours
                presenter.mileageUnit = mileageUnit(presenter.preferences, vehicle)
                presenter.tripRelay.d(trip)
                // An empty tag map is replaced by a single placeholder Tag, so the tag list handed
                // on is never empty.
                val tags = trip.tags.values.toList().takeIf { it.isNotEmpty() } ?: listOf(Tag("", true))
                presenter.tagsRelay.d(tags)
                presenter.pausesRelay.d(trip.pauses.values.toList().sortedWith(PauseComparator()))
                // Each pause writes four keyed values. Its id is the key for its start time,
                // location and mileage, while its id with "_end" is the key for its end time.
                for (pause in trip.pauses.values) {
                    presenter.timestampFor(pause.id).d(pause.timestampStart)
                    presenter.timestampFor(pause.id + "_end").d(pause.timestampEnd)
                    presenter.locationFor(pause.id).d(pause.location)
                    presenter.mileageFor(pause.id).d(presenter.mileageValue(pause.mileage))
                }
                // Trip start and end use the same keyed maps as the pauses, under fixed keys that
                // pause ids must not collide with.
                presenter.timestampFor("TRIP_START_LOC_TAG").d(trip.timestampStart)
                presenter.timestampFor("TRIP_END_LOC_TAG").d(trip.timestampEnd)
                presenter.locationFor("TRIP_START_LOC_TAG").d(trip.locStart)
                presenter.locationFor("TRIP_END_LOC_TAG").d(trip.locEnd)
                presenter.mileageFor("TRIP_START_LOC_TAG").d(presenter.mileageValue(trip.mileageStart))
                presenter.mileageFor("TRIP_END_LOC_TAG").d(presenter.mileageValue(trip.mileageEnd))
                presenter.titleRelay.d(TitleValue(trip.title))

                val unitConverter = presenter.unitConverter
                val numberFormats = presenter.numberFormats
                // Mileage based distance wins over the GPS one
                val distanceText = trip.distanceFromMileage.takeIf { it > 0L }
                    ?.let { distance -> numberFormats.decimal(2).format(unitConverter.toDisplayUnits(distance)) }
                    ?: (trip.distanceFromGps.takeIf { it > 0L }
                        ?.let { distance -> numberFormats.decimal(2).format(unitConverter.toDisplayUnits(distance)) }
                        ?: "")
                // The GPS label is shown only for tracked trips, so a trip created above, being
                // manual, never gets one.
                val gpsText = if (!trip.isManual) "GPS: " + unitConverter.formatDistance(trip.distanceFromGps) else ""
                presenter.distanceRelay.d(DistanceText(distanceText, gpsText, unitConverter.unitLabel()))
                presenter.noteRelay.d(NoteValue(trip.note))
                Unit
            }
            11 -> {
                // Looks up the vehicle whose id is in extra. The id passed in as input goes into
                // IdActions, and the chain built on that lookup is returned.
                val vehicleId = input as String
                val vehicleSingle = (bound as VehicleRepositoryImpl).vehicle(extra as String)
                val vehicleMaybe: Q4.l_2 = H4.g_2(2, vehicleSingle, TripEditFunctions(TripViewMappers(25), 16))
                vehicleMaybe.m(TripEditFunctions(IdActions(vehicleId, 10), 18))
            }
            12 -> {
                // Date boundaries are queried under the "TRIP_FILTER" key. They are limited by the
                // vehicle's purchase date from extra and by the fiscal year start of the report
                // definition passed in.
                val def = input as TripReportDef
                (bound as TripReportLoader).mainDatabase
                    .dateRestrictedDbBoundaries("TRIP_FILTER", (extra as Vehicle).purchaseDate, def.fiscalYearStartInUtc)
                    .O(Q4.a_2.BUFFER)
            }
            13 -> {
                // For each vehicle, the coordinates of every trip and the vehicle's local
                // attachments are appended to the backup. Vehicles, trips and attachments are
                // handled one at a time in list order.
                val vehicles = input as List<Vehicle>
                for (vehicle in vehicles) {
                    val builder = extra as BackupBuilder
                    val trips = c5.D_2((builder.tripStore as TripStoreImpl).tripsByVehicle(vehicle.id, null)).h()
                    for (trip in trips) {
                        val coords = builder.database.tripCoordDao().itemByTripId(trip.vehicleId, trip.id).j()
                        builder.dataBackup.tripCoords.addAll(coords)
                    }
                    val attachments = c5.D_2(builder.database.localAttachmentDao().byVehicleId(vehicle.id)).h()
                    builder.dataBackup.localAttachments.addAll(attachments)
                }
                // Trips waiting for upload belong to the user rather than to a vehicle, so they
                // are added once, and only when at least one vehicle was processed.
                if (vehicles.isNotEmpty()) {
                    val builder = extra as BackupBuilder
                    val dao = builder.database.tripForUploadDao()
                    val tripsForUpload = dao.itemsMaybe(builder.session.user.id).h()
                    builder.dataBackup.tripsForUpload.addAll(tripsForUpload)
                }
                (bound as BackupStep).invoke()
                Unit
            }
            14 -> {
                // Builds an upload request from the storage instance for this app and the byte
                // allowance in the token, converted to Long.
                val firebaseApp = bound as w2.i
                firebaseApp.m()
                val firebaseStorage = com.google.firebase.storage.g_2.c(firebaseApp)
                val storageLeftInBytes = (extra as AttachmentUploadToken).storageLeftInBytes.toLong()
                AttachmentRequest(firebaseStorage, storageLeftInBytes)
            }
            15 -> {
                val firebaseApp = input as w2.i
                // When the auth instance for this app has a user for which S() is false, the app
                // is returned directly. Otherwise a custom token is requested with the value in
                // extra and then passed, with the app, into StorageFunctions.
                val user = FirebaseAuth.getInstance(firebaseApp).f
                if (user != null && !user.S()) {
                    Q4.l_2.l(firebaseApp)
                } else {
                    val customToken: Q4.s_2<CustomToken> = (bound as StorageAuth).adminApi.customToken(extra as String)
                    d5.j_2(f5.x_2(customToken), ReportFunctions(StorageFunctions(firebaseApp, 0), 16), 0).o()
                }
            }
            16 -> {
                val handler = bound as VehicleChoiceHandler
                // true selects the vehicle from extra in the preferences, and false shows an error
                // with the application context.
                if (input as Boolean) {
                    handler.preferences.selectVehicle(extra as Vehicle)
                } else {
                    Messages.showError(handler.appContext)
                }
                Unit
            }
            17 -> {
                // Download flow: the stored attachment is loaded by fileId, passed to case 19 with
                // this work and storage instance, and the result is then handed to ReportActions
                // with the params.
                val firebaseStorage = input as com.google.firebase.storage.g_2
                val work = bound as AttachmentDownloadWork
                val dao = work.roomDatabaseImpl.localAttachmentDao()
                val params = extra as AttachmentWorkParams
                val storedAttachment = dao.itemMaybe(params.fileId).r(r5.a_2.c)
                val firstAttachment = d5.E_2(storedAttachment, 0)
                val download = g5.d(firstAttachment, RxMappers(9, TripViewDispatcher(19, work, firebaseStorage)), 0)
                g5.d(download, RxMappers(10, ReportActions(work, firebaseStorage, params, 3)), 2)
            }
            18 -> {
                val retrievedLocalAttachment = input as LocalAttachment
                // Stamps the status fixed at construction onto the attachment and writes the whole
                // record back for the download work. The insert chain is returned.
                retrievedLocalAttachment.uploadStatus = bound as UploadStatus
                (extra as AttachmentDownloadWork).roomDatabaseImpl.localAttachmentDao()
                    .insertCompletable(retrievedLocalAttachment)
                    .l(r5.a_2.c)
            }
            19 -> {
                val localAttachment = input as LocalAttachment
                // Only NOT_DOWNLOADED attachments, or ones left DOWNLOADING by an interrupted run,
                // are downloaded. Any other status ends the worker with success, so nothing is retried.
                if (localAttachment.uploadStatus == UploadStatus.NOT_DOWNLOADED ||
                    localAttachment.uploadStatus == UploadStatus.DOWNLOADING) {
                    (bound as AttachmentDownloadWork).download(extra as com.google.firebase.storage.g_2, localAttachment)
                } else {
                    Q4.C_2.b(ListenableWorker.Result.success())
                }
            }
            20 -> {
                // Schedules uploads for one batch of attachments. storageLeft is a shared
                // reference, so each deduction is also visible to the caller and to later runs
                // that share it.
                val attachments = input as List<LocalAttachment>
                val overLimit = attachments.filter { attachment ->
                    attachment.uploadStatus in arrayOf(UploadStatus.STORAGE_LIMIT_EXCEEDED)
                }
                val processor = bound as AttachmentProcessor
                // File.length returns 0 for a file that does not exist, so a missing file always
                // fits in the remaining storage.
                val withSizes = overLimit.map { attachment ->
                    Pair(attachment, localFile(attachment, processor.context).length())
                }
                // Retry the smallest attachments first while the storage left allows it
                for (entry in withSizes.sortedWith(AttachmentSizeComparator())) {
                    val storageLeft = extra as Ref.ObjectRef<Long>
                    // With 1000 bytes left and sizes taken in the order 300, 400, 500, the first
                    // two are scheduled, leaving 300, and the 500-byte file waits for a later run.
                    if (storageLeft.element >= entry.second) {
                        storageLeft.element = storageLeft.element - entry.second
                        processor.scheduleUpload(entry.first, false)
                    }
                }
                val notUploaded = attachments.filter { attachment ->
                    attachment.uploadStatus in arrayOf(UploadStatus.NOT_UPLOADED)
                }
                // Attachments that were never uploaded are scheduled with true and without
                // checking storage. Over-limit ones above are scheduled with false.
                for (attachment in notUploaded) {
                    processor.scheduleUpload(attachment, true)
                }
                // An attachment of type FILL is also handled here, so one that is NOT_UPLOADED is
                // processed by both loops.
                val fillAttachments = attachments.filter { attachment -> attachment.attachmentType == AttachmentType.FILL }
                for (attachment in fillAttachments) {
                    val trigger = Q4.s_2.D(Any()).F(r5.a_2.c)
                    f5.x_2(trigger).a(TaskActions(19, attachment, processor))
                }
                Unit
            }
            21 -> {
                // Attachment vehicle ids with no matching vehicle count as orphans. For example,
                // ids a, b, b against vehicles with id a leave b, b, because removeAll drops every
                // occurrence of a known id and keeps duplicates of the others.
                val attachmentVehicleIds = input as List<String>
                val vehicleIds = (bound as List<Vehicle>).map { vehicle -> vehicle.id }
                val orphanVehicleIds = attachmentVehicleIds.toMutableList()
                orphanVehicleIds.removeAll(vehicleIds)
                val processor = extra as AttachmentProcessor
                val orphans = processor.database.localAttachmentDao()
                    .byVehicleIds(orphanVehicleIds.toTypedArray())
                    .B(r5.a_2.c)
                val firstOrphans: Q4.l_2 = c5.D_2(orphans)
                firstOrphans.a(RxMappers(17, AttachmentProcessorActions(processor, 1)))
                Unit
            }
            22 -> {
                // Upload flow: the stored attachment is loaded by fileId and passed to case 24
                // together with this work and the request holding the storage allowance.
                val attachmentRequest = input as AttachmentRequest
                val work = bound as AttachmentUploadWork
                val storedAttachment = work.roomDatabaseImpl.localAttachmentDao()
                    .itemMaybe((extra as AttachmentWorkParams).fileId)
                    .r(r5.a_2.c)
                H4.i(2, storedAttachment, RxMappers(25, TripViewDispatcher(24, work, attachmentRequest)))
            }
            23 -> {
                val localAttachment = input as LocalAttachment
                // Same write-back as case 18, but through the upload work's database.
                localAttachment.uploadStatus = bound as UploadStatus
                (extra as AttachmentUploadWork).roomDatabaseImpl.localAttachmentDao()
                    .insertCompletable(localAttachment)
                    .l(r5.a_2.c)
            }
            24 -> {
                val localAttachment = input as LocalAttachment
                // Only attachments that are NOT_UPLOADED or STORAGE_LIMIT_EXCEEDED proceed. Any
                // other status ends the worker with success, so nothing is retried.
                if (localAttachment.uploadStatus != UploadStatus.NOT_UPLOADED
                    && localAttachment.uploadStatus != UploadStatus.STORAGE_LIMIT_EXCEEDED
                ) {
                    Q4.C_2.b(ListenableWorker.Result.success())
                } else {
                    val work = bound as AttachmentUploadWork
                    val file = localFile(localAttachment, work.applicationContext)
                    val attachmentRequest = extra as AttachmentRequest
                    // A file larger than the allowance is marked STORAGE_LIMIT_EXCEEDED, and that
                    // status update is what gets returned. With 500 bytes left, a 600-byte file is
                    // marked, while a 500-byte file goes ahead.
                    if (attachmentRequest.storageLeftInBytes < file.length()) {
                        work.updateStatus(localAttachment.fileId, UploadStatus.STORAGE_LIMIT_EXCEEDED)
                    } else {
                        // The status becomes UPLOADING before the upload chain built from the
                        // request, attachment, work and file starts.
                        val uploading = work.updateStatus(localAttachment.fileId, UploadStatus.UPLOADING)
                        g5.d(
                            uploading,
                            RxMappers(26, CompositeLambda(attachmentRequest, localAttachment, work, file, 9)),
                            0
                        )
                    }
                }
            }
            25 -> {
                // Returns null rather than a value whenever the check of the input against extra
                // comes out false.
                val previous = input as B6.T_2
                when (previous.o(extra as B6.T_2)) {
                    true -> previous.c(1L, bound as F6.b)
                    else -> null
                }
            }
            26 -> {
                val date = input as B6.T_2
                // A missing date or a missing series key both give 0.0f. A date present only for
                // another series, for example, still yields a zero point for this one.
                val values = (bound as LinkedHashMap<B6.T_2, Map<String, Float>>)[date]
                val value = values?.get(extra as String) ?: 0.0f
                Pair(date, value)
            }
            27 -> {
                val position = input as Int
                // Negative positions, such as a cleared selection, and positions past the
                // adapter's count are ignored, as are items whose value is null.
                if (position >= 0) {
                    val adapter = bound as LabeledValueAdapter
                    if (position < adapter.count) {
                        val item = adapter.getItem(position) as LabeledValue?
                        val name = item?.value as String?
                        if (name != null) {
                            val presenter = (extra as FilterNameView).presenter
                            (presenter as FilterPresenterImpl).nameSelection.d(name)
                        }
                    }
                }
                Unit
            }
            28 -> {
                val position = input as Int
                // Unlike case 27, the position is used without a range check, and a null item or
                // value is ignored.
                val item = (bound as LabeledValueAdapter).getItem(position) as LabeledValue?
                val option = item?.value as FilterOption?
                if (option != null) {
                    val presenter = (extra as FilterOptionView).presenter
                    (presenter as FilterPresenterImpl).optionSelection.d(option)
                }
                Unit
            }
            else -> {
                // Every branch number not matched above lands here and is treated as a group
                // selection from the adapter.
                val position = input as Int
                val item = (bound as LabeledValueAdapter).getItem(position) as LabeledValue?
                val group = item?.value as FilterGroup?
                if (group != null) {
                    val presenter = (extra as FilterGroupView).presenter
                    (presenter as FilterPresenterImpl).groupSelection.d(group)
                }
                Unit
            }
        }
    }
}
