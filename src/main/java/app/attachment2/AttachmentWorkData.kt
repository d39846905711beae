/*
 * Carries the four ids of one attachment job through WorkManager's Data. createWorkData writes
 * them under fixed keys from a user id and a LocalAttachment. parseWorkData reads them back into
 * an instance, and toWorkKey turns the same Data into one string. Instances compare and hash by
 * all four ids, so equal jobs match in sets and maps.
 */
package app.attachment2

import androidx.work.Data
import androidx.work.workDataOf
import pl.taltaza.motolog.app.firebase.attachment.LocalAttachment

internal class AttachmentWorkData(
    val userId: String,
    val vehicleId: String,
    val modelId: String,
    val fileId: String
) {

    companion object {

        /**
         * All three companion functions share these key names, so renaming one on the write side
         * alone makes parseWorkData return null.
         */
        private const val WORK_DATA_USER_ID = "WORK_DATA_USER_ID"
        private const val WORK_DATA_VEHICLE_ID = "WORK_DATA_VEHICLE_ID"
        private const val WORK_DATA_MODEL_ID = "WORK_DATA_MODEL_ID"
        private const val WORK_DATA_FILE_ID = "WORK_DATA_FILE_ID"

        /**
         * Missing values become empty strings instead of failing, so a fileId of "f1" with nothing
         * else set gives "f1___". The order here is fileId, userId, vehicleId, modelId, not the
         * constructor order.
         */
        fun toWorkKey(data: Data): String {
            val fileId = data.getString(WORK_DATA_FILE_ID).orEmpty()
            val userId = data.getString(WORK_DATA_USER_ID).orEmpty()
            val vehicleId = data.getString(WORK_DATA_VEHICLE_ID).orEmpty()
            val modelId = data.getString(WORK_DATA_MODEL_ID).orEmpty()
            return listOf(fileId, userId, vehicleId, modelId).joinToString("_")
        }

        fun parseWorkData(data: Data): AttachmentWorkData? {
            val userId = data.getString(WORK_DATA_USER_ID)
            val vehicleId = data.getString(WORK_DATA_VEHICLE_ID)
            val modelId = data.getString(WORK_DATA_MODEL_ID)
            val fileId = data.getString(WORK_DATA_FILE_ID)
            // A job is rebuilt only when every id is present and non-empty; one null or empty id
            // is enough to return null.
            if (userId.isNullOrEmpty() || vehicleId.isNullOrEmpty() || modelId.isNullOrEmpty() || fileId.isNullOrEmpty()) {
                return null
            }
            return AttachmentWorkData(
                userId = userId,
                vehicleId = vehicleId,
                modelId = modelId,
                fileId = fileId
            )
        }

        fun createWorkData(userId: String, localAttachment: LocalAttachment): Data {
            return workDataOf(
                WORK_DATA_USER_ID to userId,
                WORK_DATA_VEHICLE_ID to localAttachment.vehicleId,
                WORK_DATA_MODEL_ID to localAttachment.modelId,
                WORK_DATA_FILE_ID to localAttachment.fileId
            )
        }
    }

    override fun equals(other: Any?): Boolean {
        when {
            this === other -> return true
            other !is AttachmentWorkData -> return false
            userId != other.userId -> return false
            vehicleId != other.vehicleId -> return false
            modelId != other.modelId -> return false
            fileId != other.fileId -> return false
        }
        return true
    }

    /**
     * Folds the same four fields as equals with the factor 31, so equal instances always share a
     * hash code.
     */
    override fun hashCode(): Int {
        var result = userId.hashCode()
        result = 31 * result + vehicleId.hashCode()
        result = 31 * result + modelId.hashCode()
        result = 31 * result + fileId.hashCode()
        return result
    }

    override fun toString(): String {
        return "AttachmentWorkData(userId=$userId, vehicleId=$vehicleId, modelId=$modelId, fileId=$fileId)"
    }

}
