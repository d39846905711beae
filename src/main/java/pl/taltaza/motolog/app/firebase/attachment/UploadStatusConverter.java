/*
 * Maps a numeric id back to its UploadStatus by scanning all constants.
 */
package pl.taltaza.motolog.app.firebase.attachment;

public final class UploadStatusConverter {
    public static UploadStatus fromId(int id) {
        UploadStatus found = null;
        for (UploadStatus status : UploadStatus.values()) {
            if (status.getId() == id) {
                found = status;
                break;
            }
        }
        // Unknown ids, e.g. fromId(42), fall back to NOT_DOWNLOADED instead of throwing.
        return  found != null ? found : UploadStatus.NOT_DOWNLOADED;
    }
}
