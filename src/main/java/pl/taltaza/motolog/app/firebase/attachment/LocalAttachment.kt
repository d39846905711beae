/*
 * A Room entity for one attachment, keyed by fileId. It holds the attachment's ids, type, original
 * path, a local flag and an upload or download status, which the workers read and rewrite. The
 * companion builds an instance from job extras and makes new file names.
 */
package pl.taltaza.motolog.app.firebase.attachment

import android.os.Bundle
import androidx.room.Entity
import androidx.room.TypeConverters
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

@Entity(
        primaryKeys = ["fileId"]
)
class LocalAttachment(
        var originalPath: String? = null,
        var fileId: String = UUID.randomUUID().toString(),
        var vehicleId: String = UUID.randomUUID().toString(),
        var modelId: String = UUID.randomUUID().toString(),
        @field:TypeConverters(AttachmentTypeConverter::class)
        var attachmentType: AttachmentType = AttachmentType.INVALID,
        var isLocal: Boolean = true,
        @field:TypeConverters(UploadStatusConverter::class)
        var uploadStatus: UploadStatus = UploadStatus.NOT_DOWNLOADED
) : Serializable {
    companion object {
        /**
         * The attachment a job's extras name (its file, vehicle and record ids, its type and
         * original path), or null when the file or vehicle id is missing.
         */
        fun fromBundle(extras: Bundle?): LocalAttachment? {
            val fileId = extras?.getString("FILE_ID") ?: return null
            val vehicleId = extras.getString("VEHICLE_ID") ?: return null
            return LocalAttachment(
                    originalPath = extras.getString("ORIGINAL_PATH"),
                    fileId = fileId,
                    vehicleId = vehicleId,
                    modelId = extras.getString("MODEL_ID") ?: UUID.randomUUID().toString(),
                    attachmentType = extras.getSerializable("ATTACHMENT_TYPE") as? AttachmentType ?: AttachmentType.INVALID)
        }

        fun newFileName(): String {
            // A name is the local date and time to the second, an underscore and a random UUID, so
            // two calls in the same second still differ. The time is formatted in the device's
            // default locale and time zone.
            val sdf = SimpleDateFormat("yyyyMMdd_HHmmss")
            val currentDateAndTime = sdf.format(Date())
            return currentDateAndTime + "_" + UUID.randomUUID()
        }
    }

    override fun toString(): String {
        return "LocalAttachment(fileId='$fileId', vehicleId='$vehicleId', modelId='$modelId', " +
                "attachmentType=$attachmentType, originalPath=$originalPath, isLocal=$isLocal, " +
                "uploadStatus=$uploadStatus)"
    }
}
