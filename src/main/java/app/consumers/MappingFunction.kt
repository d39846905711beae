/*
 * Converts one untyped input into a value picked by the integer kind fixed at construction. The
 * kinds cover Firebase snapshot reads, station list merging and conversion, set emptiness checks,
 * attachment view holder creation, attachment list filtering, sorting and decoration, file and
 * selection extraction, and duration labels. Each kind casts its input to the type it expects, so
 * a mismatched input fails with ClassCastException. Any kind above 28 or below 0 falls through to
 * the 30-day label.
 */
package app.consumers

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.ImageTripleBinding
import app.callbacks2.AddAttachmentHeaderItem
import app.callbacks2.AttachmentFileIdComparator
import app.callbacks2.AttachmentHeaderItemBindingWrapper
import app.callbacks2.AttachmentList
import app.callbacks2.AttachmentViewHolder
import app.callbacks2.LocalAttachmentItem
import app.files.isValidImage
import app.collaborators.HideDuration
import app.location3.StaticLocationRoom
import app.options.OptionItemModel
import app.options.Selection
import app.ui.TransparentItem
import app.viewbinding.DetailsBinding
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.database.DataSnapshot
import java.io.File
import pl.taltaza.motolog.app.firebase.attachment.LocalAttachment
import pl.taltaza.motolog.app.firebase.attachment.UploadStatus
import pl.taltaza.motolog.common.model.gasstation.TorraTro
import pl.taltaza.motolog.common.model.gasstation.TorraTroProp

class MappingFunction(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> (p1 as DataSnapshot).children
            1 -> (p1 as DataSnapshot).children
            2 -> app.bill.mapper.AppUtils.getGasLocation(p1 as DataSnapshot)
            // True for any location other than the NO_LOCATION marker.
            3 -> p1 as LatLng != TorraTroPresenter.NO_LOCATION
            // Flattens an array of station lists into one list, keeping array order and then the
            // order within each list.
            4 -> (p1 as Array<*>).map { it as List<TorraTro> }.flatten()

            // Keys each prop by its id; if two props share an id, toMap keeps the later one.
            5 -> (p1 as List<TorraTroProp>).map { Pair(it.id, it) }.toMap()
            6 -> (p1 as ListHolder).items
            // Snapshots for which getGasLocation yields null are skipped, so the result holds only
            // parsed stations.
            7 -> (p1 as DataSnapshot).children
                .map { app.bill.mapper.AppUtils.getGasLocation(it) }.filterNotNull()

            8 -> {
                val location = p1 as StaticLocationRoom
                TorraTro(
                    location.id,
                    location.latitude,
                    location.longitude,
                    location.name,
                    location.address,
                    location.favorite
                )
            }

            9 -> (p1 as Set<Any>).isNotEmpty()
            10 -> (p1 as Set<Any>).isNotEmpty()
            11 -> (p1 as Set<Any>).isNotEmpty()
            12 -> (p1 as Set<Any>).isNotEmpty()
            13 -> (p1 as Set<Any>).isNotEmpty()
            // The binding is inflated with attachToRoot false, so the view is not added to the
            // parent here.
            14 -> AttachmentHeaderItemBindingWrapper(
                ImageTripleBinding.inflate(
                    LayoutInflater.from(
                        (p1 as ViewGroup).context
                    ), p1, false
                )
            )

            15 -> AttachmentViewHolder(
                DetailsBinding.inflate(
                    LayoutInflater.from(
                        (p1 as ViewGroup).context
                    ), p1, false
                )
            )

            // Removes entries marked FOR_REMOVAL and then sorts the rest; kind 17 filters after
            // sorting, with a different comparator, and wraps each entry in LocalAttachmentItem.
            16 -> (p1 as List<LocalAttachment>).filterNot { it.uploadStatus == UploadStatus.FOR_REMOVAL }
                .sortedWith(AttachmentFileIdComparator())

            17 -> (p1 as List<LocalAttachment>).sortedWith(
                AttachmentList.FileIdComparator()
            ).filterNot { it.uploadStatus == UploadStatus.FOR_REMOVAL }.map {
                LocalAttachmentItem(
                    it
                )
            }

            18 -> {
                val inputList: List<Any> = p1 as List<Any>

                // The transparent item is added only when there is content, and the add header is
                // always last, so [] becomes [header] and [a, b] becomes [a, b, transparent,
                // header].
                val listToAdd = if (inputList.isNotEmpty()) {
                    inputList + TransparentItem(18, 6, false)
                } else inputList
                listToAdd + listOf(AddAttachmentHeaderItem(0))
            }

            19 -> (p1 as File).isValidImage()
            20 -> (p1 as File).absolutePath
            // True unless the attachment is not downloaded or is still downloading.
            21 -> (p1 as LocalAttachment).uploadStatus != UploadStatus.NOT_DOWNLOADED && (p1 as LocalAttachment).uploadStatus != UploadStatus.DOWNLOADING
            22 -> (p1 as Selection).index
            23 -> (p1 as OptionItemModel).item
            24 -> HideDuration.label15Minutes(p1 as Context)
            25 -> HideDuration.label1Hour((p1 as Context))
            26 -> HideDuration.label8Hours(p1 as Context)
            27 -> HideDuration.label1Day(p1 as Context)
            28 -> HideDuration.label1Week(p1 as Context)
            else -> HideDuration.label30Days(p1 as Context)
        }
    }
}
