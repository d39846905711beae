/*
 * Implements several unrelated one-argument callbacks in one function object, and the integer type
 * fixed at construction picks which body runs. Each call casts the invoke argument and the three
 * stored fields to whatever that branch expects, so the same field means a different thing for
 * each type. Branches 0 and 4 and the fallback work in place and return a string or Unit. Branches
 * 1 to 3 return whatever their token, database or download chain returns.
 */
package app.report.trip

import app.attachment2.AttachmentWorkData
import app.fuel.PreferenceStore
import app.fuel2.LabeledValue
import app.ui.form.CurrentVehicleSource
import app.ui.form.DistanceUnit
import app.ui.settings.TripDisplaySettingsHolder
import app.ui.settings.TripSwipeActionItem
import app.user.identity.AuthSignIn
import app.user.identity.UploadTokenProvider
import pl.taltaza.motolog.app.firebase.attachment.AttachmentDownloadWork
import pl.taltaza.motolog.app.firebase.attachment.LocalAttachment
import pl.taltaza.motolog.app.firebase.attachment.UploadStatus
import pl.taltaza.motolog.common.admin.AttachmentUploadToken
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import pl.taltaza.motolog.common.network.uploadtoken.UploadTokenRequest

/** Several single-argument callbacks sharing one class; [type] selects which one runs. */
class TripFilterAction2 : (Any?) -> Any? {
    /**
     * Read only inside invoke; any value other than 0 to 4 falls through to the vehicle-unit
     * branch, so no type is rejected.
     */
    val type: Int
    val target: Any?
    val argument: Any?
    val extra: Any?

    constructor(type: Int, argument: String, target: Any?, extra: Any?) {
        this.type = type
        this.target = target
        this.argument = argument
        this.extra = extra
    }

    /**
     * Both constructors fill the same four fields and differ only in parameter order, except that
     * the other one requires argument to be a String.
     */
    constructor(target: Any?, extra: Any?, argument: Any?, type: Int) {
        this.type = type
        this.target = target
        this.extra = extra
        this.argument = argument
    }

    /**
     * No branch checks its casts, so a mismatched argument or field throws ClassCastException
     * instead of returning.
     */
    override fun invoke(o: Any?): Any? {
        when (type) {
            0 -> {
                // currency id followed by its positive amount, if there is one
                val isoId = o as String
                // A missing id, a null amount or an amount of 0.0 or below returns the bare id,
                // for example "EUR" alone; only a positive amount is formatted and followed by the
                // argument string.
                return ((target as Map<*, *>)[isoId] as Double?)
                        ?.takeIf { it > 0.0 }
                        ?.let {
                            isoId + " " + (extra as CurrencyStatsViewHolder).numberFormats.getFormat(2, true).format(it) +
                                    (argument as String)
                        }
                        ?: isoId
            }
            1 -> {
                val firebaseApp = o as w2.i
                // The request is built from argument and extra, in that order, and the token it
                // yields goes with the invoke argument to AuthSignIn.signIn.
                val uploadToken = (target as UploadTokenProvider).uploadTokenApi
                        .getUploadToken(UploadTokenRequest(argument as String, extra as String))
                return d5.j_2(f5.x_2(uploadToken), { token: AttachmentUploadToken ->
                    AuthSignIn.signIn(firebaseApp, token)
                }, 0)
                        .i { }
                        .o()
            }
            2 -> {
                val attachment = target as LocalAttachment
                // Both fields are set before the insert, so the stored row already has the local
                // flag and the status passed in extra.
                attachment.isLocal = true
                attachment.uploadStatus = extra as UploadStatus
                val roomDatabaseImpl = (argument as AttachmentDownloadWork).roomDatabaseImpl
                return roomDatabaseImpl.localAttachmentDao().insertCompletable(attachment).l(r5.a_2.c)
            }
            3 -> {
                // A null extra makes the !! throw NullPointerException before any record is built;
                // the invoke argument is not used in this branch.
                val storageReference = (extra as com.google.firebase.storage.g_2?)!!
                val attachment = LocalAttachment()
                val workData = argument as AttachmentWorkData
                attachment.fileId = workData.fileId
                attachment.vehicleId = workData.vehicleId
                attachment.modelId = workData.modelId
                // Only the three ids come from the work data; the record has no original path and
                // starts as NOT_DOWNLOADED when it is handed to download.
                attachment.originalPath = null
                attachment.isLocal = true
                attachment.uploadStatus = UploadStatus.NOT_DOWNLOADED
                return (target as AttachmentDownloadWork).download(storageReference, attachment)
            }
            4 -> {
                val label = (o as CharSequence).toString()
                // The first entry with an equal label wins; if no label matches, or the match
                // holds a null value, REPLACE is reported for the item's direction.
                val selected = (target as ArrayList<*>).firstOrNull { (it as LabeledValue).label == label } as LabeledValue?
                val selectedMode = selected?.value as PreferenceStore.TripSwipeActionMode?
                        ?: PreferenceStore.TripSwipeActionMode.REPLACE
                val presenter = (extra as TripDisplaySettingsHolder).tripDisplaySettingsPresenter
                val swipeActionItem = argument as TripSwipeActionItem
                presenter.onTripSwipeActionSelected(swipeActionItem.direction, selectedMode)
                return Unit
            }
            else -> {
                // store the chosen units and currency only when they differ from the vehicle's
                val vehicle = o as Vehicle
                val units = target as DistanceUnit
                val currency = argument as String
                // A vehicle with the same metric flag, hour flag and "EUR" as the chosen values is
                // left alone, while any single difference rewrites all three fields and sends the
                // vehicle to the repository.
                if (vehicle.isMileageMetric != units.isMetric || vehicle.isMileageInHours != units.isHours
                        || vehicle.currencyIsoSymbol != currency) {
                    vehicle.isMileageMetric = units.isMetric
                    vehicle.isMileageInHours = units.isHours
                    vehicle.currencyIsoSymbol = currency
                    (extra as CurrentVehicleSource).vehicleRepository.update(vehicle)
                }
                return Unit
            }
        }
    }
}
