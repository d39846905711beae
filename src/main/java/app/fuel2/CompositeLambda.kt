/*
 * Each instance packs the inputs for one of ten callbacks into four untyped slots, and each branch
 * of invoke casts those slots back to the types it needs. A caller must fill the slots in the
 * order that its branch reads them; the two secondary constructors do this reordering for kinds 4
 * and 6. The branches cover several tasks: refilling the fuel unit spinner, loading a location
 * prop, forwarding locations to an emitter, signing in with optional migration, saving a favourite
 * prop, merging server records, toggling a day filter, and downloading or uploading an attachment.
 * Kinds 6, 8 and the default kind return the chain they build, and the others return Unit.
 */
package app.fuel2

import actions.CallbackLambda
import actions.NoArgLambda
import actions.SelectionLambda
import aliases.LocationAliasViewModel
import android.location.Location
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.ToggleButton
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.work.ListenableWorker
import attachments.DownloadResultLambda
import attachments.UploadResultLambda
import auth.LoginCallback
import auth.LoginHelper
import auth.LoginRequest
import auth.MigrationCallback
import com.google.firebase.storage.StorageReference
import consumers.LambdaConsumer
import durdinapps.rxfirebase2.RxFirebaseStorage
import app.fuel.FuelCategories
import java.io.File
import kotlin.jvm.internal.Ref
import app.gasstation.TorraTroPropSync
import mappers.FunctionAdapter
import pl.taltaza.motolog.app.MotoApplication
import pl.taltaza.motolog.app.firebase.attachment.AttachmentDownloadWork
import pl.taltaza.motolog.app.firebase.attachment.AttachmentUploadWork
import pl.taltaza.motolog.app.firebase.attachment.LocalAttachment
import pl.taltaza.motolog.app.ui.trip.view.TripViewLambda
import pl.taltaza.motolog.common.dal.ModelWithId
import pl.taltaza.motolog.common.dal.ModelWithLocal
import pl.taltaza.motolog.common.model.ModelWithIdAndVehicleId
import pl.taltaza.motolog.common.model.gasstation.TorraTro
import pl.taltaza.motolog.common.model.gasstation.TorraTroProp
import pl.taltaza.motolog.common.model.report.TripFilter
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import remote.DefaultUiidProvider
import remote.StorageProvider
import sync.ModifiedComparator
import sync.SyncManager
import tripfilter.TripConsumer
import app.report.trip.TripFilterViewHolder
import utils.getAttachmentPath
import utils.resolveThemeResourceId

// Single-argument callbacks sharing one class; `kind` selects which one runs.
@Suppress("UNCHECKED_CAST")
class CompositeLambda(
        @JvmField val first: Any?,
        @JvmField val second: Any?,
        @JvmField val third: Any?,
        @JvmField val fourth: Any?,
        @JvmField val kind: Int
) : (Any?) -> Any? {

    /**
     * Puts the prop sync in first, the location in second, the overridden id in third and the fav
     * transform in fourth, which is the order kind 4 reads them.
     */
    constructor(transform: (Any?) -> Any?, propSync: TorraTroPropSync, location: TorraTro, overriddenUiid: String) :
            this(propSync, location, overriddenUiid, transform, 4)

    /**
     * Discards the first argument and lays out the slots for kind 6: since in first, syncManager
     * in second, vehicleId in third and reset in fourth.
     */
    constructor(ignored: String?, since: Long?, syncManager: SyncManager, vehicleId: String, reset: Boolean?) :
            this(since, syncManager, vehicleId, reset, 6)

    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                // arg carries the unit choices together with the symbol of the unit to preselect.
                val (synonymsByDescriptionName, value) = arg as Pair<List<LabeledValue<FuelCategories.FuelQuantityUnit>>, String>

                // This is the index of the first entry whose unit symbol equals value, or null
                // when none matches; for example, with symbols [l, gal] and value gal it is 1, and
                // the spinner selection is then left unchanged only when it is null.
                val unitToSelect = synonymsByDescriptionName
                        .withIndex()
                        .firstOrNull { (_, unitAndSynonyms) -> unitAndSynonyms.value.fuelQuantityUnitSymbol == value }
                        ?.index

                // The adapter is held in a shared Ref, so the first call creates and stores it and
                // later calls find it there and reuse it.
                val quantityUnitSpinnerAdapter = first as Ref.ObjectRef<ArrayAdapter<LabeledValue<FuelCategories.FuelQuantityUnit>>?>
                val adapter = quantityUnitSpinnerAdapter.element
                val spinner = third as Spinner
                // On later calls the existing adapter's contents are replaced in place, and no new
                // chain is attached to the spinner.
                if (adapter != null) {
                    adapter.clear()
                    adapter.addAll(synonymsByDescriptionName)
                    adapter.notifyDataSetChanged()
                    if (unitToSelect != null) {
                        spinner.setSelection(unitToSelect)
                    }
                } else {
                    val helper = second as FuelViewHolder
                    // On the first call the adapter is built with a row layout and a drop-down
                    // layout, then stored back into the Ref before being set on the spinner.
                    quantityUnitSpinnerAdapter.element = SimpleListAdapter(helper.activityProvider.activity, 2131558529, synonymsByDescriptionName)
                            .apply { setDropDownViewResource(2131558528) }
                    spinner.adapter = quantityUnitSpinnerAdapter.element
                    if (unitToSelect != null) {
                        spinner.setSelection(unitToSelect)
                    }

                    // The chain around the spinner is built only in this branch, so only once per
                    // Ref. It is tied to the helper's scopeProvider and hands its items to a
                    // SelectionLambda that holds the Ref and the function from fourth.
                    f5.n0_2(r4.h_2.a(spinner).v())
                            .F(S4.a_2.a())
                            .e(helper.scopeProvider())
                            .a(DispatchConsumer(SelectionLambda(17, quantityUnitSpinnerAdapter, fourth as (Any?) -> Any?), 11))
                }
                return Unit
            }
            1 -> {
                val vehicle = arg as Vehicle
                // The view model's prop repository must be a TorraTroPropSync, or this cast
                // throws.
                val propSync = (first as LocationAliasViewModel).propRepository as TorraTroPropSync
                val vehicleId = vehicle.id
                val torraTro = second as TorraTro
                val newAliasName = third as String
                val newAliasDesc = fourth as String
                // The fresh prop is keyed by the vehicle id and the location's id, and is only
                // given to the second consumer.
                val prop = TorraTroProp(vehicleId)
                prop.id = torraTro.id
                // Two consumers are passed to h. The first is built from the new alias name, the
                // description and the sync; the second also receives the fresh prop and the
                // location.
                propSync.getLocationProp(vehicleId, torraTro.id)
                        .k(r5.a_2.c)
                        .h(
                                LambdaConsumer(CallbackLambda(newAliasName, newAliasDesc, propSync, 19), 13),
                                LambdaConsumer(LocationPropLambda(propSync, prop, newAliasName, newAliasDesc, torraTro, 3), 14)
                        )
                return Unit
            }
            2 -> {
                val location = arg as Location
                val emitter = first as s5.f<Location>
                // A location is forwarded only while both checks on the emitter are false. The
                // counting below runs either way, so skipped locations still count toward the
                // limit.
                if (!emitter.P() && !emitter.Q()) {
                    emitter.d(location)
                }

                val countOfBroadcasts = second as Long?
                val counter = third as Ref.IntRef
                // A null countOfBroadcasts means no limit, and the counter is not touched. With a
                // limit of 3, onComplete is called right after the third location is
                // forwarded.
                if (countOfBroadcasts != null && ++counter.element >= countOfBroadcasts) {
                    (fourth as s5.d<*>).onComplete()
                }
                return Unit
            }
            3 -> {
                val onMissingUid = first as NoArgLambda
                val loginHelper = second as LoginHelper
                val request = third as LoginRequest
                val callback = fourth as CallbackLambda

                // The uid taken from arg picks the path: when it is non-null, migration or sign-in
                // runs for that uid, and when it is null only onMissingUid is called.
                val unauthenticatedUid = (arg as H2.v_2).a
                if (unauthenticatedUid != null) {
                    // Migration needs the context to be the MotoApplication and its provider to
                    // return a migrator. Otherwise sign-in runs directly, with a LoginCallback
                    // bound to the uid.
                    val application = loginHelper.context as? MotoApplication
                    val migrator = if (application != null) application.appComponent().migratorProvider.get() else null
                    if (migrator != null) {
                        val onMigrated = MigrationCallback(loginHelper, request, callback, unauthenticatedUid, 0)
                        // Reset the migration state and run it again from the stored vehicles.
                        synchronized(migrator) {
                            // Holding the migrator's lock keeps the clearing of the three
                            // collections, the running flag and the start of the fetch together
                            // for any other code that also locks the migrator.
                            migrator.state.pending.clear()
                            migrator.state.uploaded.clear()
                            migrator.state.failed.clear()
                            migrator.state.running = true
                            // Every stored item is handed to a TripConsumer whose lambda holds
                            // onMigrated and the migrator.
                            migrator.repository.getAll()
                                    .n(r5.a_2.c)
                                    .a(TripConsumer(TripViewLambda(13, onMigrated, migrator), 7))
                        }
                    } else {
                        loginHelper.signIn(request, callback, LoginCallback(loginHelper, unauthenticatedUid, 1))
                    }
                } else {
                    onMissingUid.invoke()
                }
                return Unit
            }
            4 -> {
                val loc = arg as TorraTroProp
                // The function in fourth receives the current fav, which may be null, and its
                // result becomes the new fav; that result must be a Boolean or null, or the cast
                // throws.
                loc.fav = (fourth as (Any?) -> Any?)(loc.fav) as Boolean?
                val gs = first as TorraTroPropSync
                val ml = second as TorraTro
                val shortener = gs.latLngShortener
                // Both coordinates are stored in the shortened form produced by the sync's
                // latLngShortener before the revision is uploaded.
                loc.latShort = shortener.shortenPercent(ml.lat)
                loc.lngShort = shortener.shortenPercent(ml.lng)

                // The revision is uploaded under the overridden id before the prop is saved. The
                // result of saveProp is passed through h() here and not returned, so the caller
                // only gets Unit.
                gs.uploadRevision(third as String, ml, loc)
                gs.saveProp(loc)
                        .h()

                return Unit
            }
            5 -> {
                // This follows the same save path as kind 4, but fav is forced to true and the
                // slots are read as prop, sync, overridden id and location.
                val gs = first as TorraTroProp
                gs.fav = true
                val ml = second as TorraTroPropSync
                val loc = fourth as TorraTro
                val overriddenUiid = third as String
                val shortener = ml.latLngShortener
                gs.latShort = shortener.shortenPercent(loc.lat)
                gs.lngShort = shortener.shortenPercent(loc.lng)

                ml.uploadRevision(overriddenUiid, loc, gs)
                ml.saveProp(gs)
                        .h()

                return Unit
            }
            6 -> {
                // arg maps ids to records. Each record is changed in place to take its key as its
                // id and the vehicle id from third.
                val dataSnapshots = arg as Map<String, ModelWithIdAndVehicleId>

                val vehicleId = third as String
                val dtos = dataSnapshots.map { (id, dto) ->
                    dto.vehicleId = vehicleId
                    dto.id = id
                    dto
                }
                // The records are ordered with ModifiedComparator before they are filtered and
                // chunked.
                var sorted = v5.A_2.N(ModifiedComparator(), dtos) as List<ModelWithIdAndVehicleId>
                val reset = fourth as Boolean
                val syncManager = second as SyncManager
                // Without reset, any record that is not a ModelWithLocal is dropped as well.
                if (!reset) {
                    // keep records of this device, records without device ids and records created before 1562709600000
                    sorted = sorted.filter { dto ->
                        val local = dto as? ModelWithLocal
                        if (local != null) {
                            // The device uiid is read from the sync manager's provider, which must
                            // be a DefaultUiidProvider for this cast to succeed.
                            val uiid = (syncManager.uiidProvider as DefaultUiidProvider).uiid
                            local.uiids.containsKey(uiid) || local.uiids.isEmpty() || local.created < 1562709600000L
                        } else {
                            false
                        }
                    }
                }

                val newest = v5.A_2.z(sorted) as ModelWithId?
                val newSince = newest?.modified ?: 0L
                val chunks = v5.A_2.a0(sorted) as List<List<ModelWithIdAndVehicleId>>
                // Each chunk is split by its deleted flag. Deleted records are passed to
                // deleteLocal and the rest to upsertLocalOnly, both after conversion by toEntity.
                val completablesByChunk = chunks.map { dtosByType ->
                    v5.A_2.U(dtosByType
                            .groupBy { it.deleted }
                            .map { (deleted, value) ->
                                if (deleted) {
                                    syncManager.localRepository().deleteLocal(value.map { syncManager.toEntity(it) })
                                } else {
                                    syncManager.localRepository().upsertLocalOnly(value.map { syncManager.toEntity(it) })
                                }
                            })
                }
                val completables = v5.t_2.m(completablesByChunk)
                val saveAll: Q4.b = b5.c_2(completables, 0)
                // The last-synced time only moves forward. With since 1000 and newSince 900
                // nothing is written; with newSince 1200 the time stored for this vehicle becomes
                // 1200.
                val updateSince: Q4.b = if (newSince > (first as Long)) {
                    syncManager.localRepository().updateLastSyncedFromServer(vehicleId, newSince)
                } else {
                    b5.g_2.a
                }
                // The save of all chunks and the since update are combined, and this branch
                // returns that combined value rather than Unit.
                return H4.i(saveAll.b(updateSince), P.A_2(3))
            }
            7 -> {
                val isChecked = arg as Boolean
                val tb = first as ToggleButton
                val viewHolder = second as TripFilterViewHolder
                // The button's text colour follows the checked state, using one of two theme
                // attributes resolved against the view holder's activity.
                if (isChecked) {
                    tb.setTextColor(ContextCompat.getColor(viewHolder.activity, resolveThemeResourceId(2130970034, viewHolder.activity)))
                } else {
                    tb.setTextColor(ContextCompat.getColor(viewHolder.activity, resolveThemeResourceId(2130970030, viewHolder.activity)))
                }
                (third as TripFilter).daysOfWeek.put(fourth as B6.e, isChecked)
                return Unit
            }
            8 -> {
                // arg is cast to ListenableWorker.Result but its value is not used; the download
                // reads from the storage reference in first into the file in second.
                arg as ListenableWorker.Result
                val download = RxFirebaseStorage.getFile(first as StorageReference, second as File).r(r5.a_2.c)
                val work = third as AttachmentDownloadWork
                val attachment = fourth as LocalAttachment
                // The download result goes through a DownloadResultLambda with mode 1 and then one
                // with mode 0, both bound to the same work and attachment, and the resulting chain
                // is returned.
                val mapped = H4.i(2, download, FunctionAdapter(12, DownloadResultLambda(work, attachment, 1)))
                return g5.d(mapped, FunctionAdapter(4, DownloadResultLambda(work, attachment, 0)), 2)
            }
            else -> {
                // Any kind other than 0 to 8 is handled as an attachment upload.
                arg as ListenableWorker.Result
                val storage = (first as StorageProvider).storage
                // The attachment slot must be non-null, or the !! throws a NullPointerException.
                val attachment = (second as LocalAttachment?)!!
                val reference = storage.getReference(getAttachmentPath(attachment))
                val work = third as AttachmentUploadWork
                val context = work.context
                // The local file from fourth is exposed through FileProvider, using an authority
                // read from a string resource, and uploaded to the storage path derived from the
                // attachment.
                val upload = RxFirebaseStorage.putFile(
                        reference,
                        FileProvider.getUriForFile(context, context.getString(2131951923), fourth as File)
                ).r(r5.a_2.c)
                // The upload is mapped in the same way as the download, through UploadResultLambda
                // with modes 0 and 1, and the chain is returned.
                val mapped = H4.i(2, upload, FunctionAdapter(27, UploadResultLambda(work, attachment, 0)))
                return g5.d(mapped, FunctionAdapter(28, UploadResultLambda(work, attachment, 1)), 2)
            }
        }
    }
}
