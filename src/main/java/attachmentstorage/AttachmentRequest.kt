package attachmentstorage

import com.google.firebase.storage.FirebaseStorage

/**
 * What an upload token gives an attachment work: the storage to act on and how many bytes the
 * account may still store there.
 */
class AttachmentRequest(
    val storage: FirebaseStorage,
    val storageLeftInBytes: Long
)
