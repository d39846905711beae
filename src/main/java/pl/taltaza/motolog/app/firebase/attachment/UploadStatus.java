/*
 * Enumerates the sync states of an attachment's file, each with an explicit numeric id that
 * UploadStatusConverter maps back to a constant. The ids equal the ordinals 0 to 8, but the
 * converter compares getId(), so the id, not the position of a constant, decides what an id maps
 * to.
 */
package pl.taltaza.motolog.app.firebase.attachment;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import java.io.Serializable;

public enum UploadStatus implements Serializable {
    OK(0),
    NOT_UPLOADED(1),
    UPLOADING(2),
    NOT_DOWNLOADED(3),
    DOWNLOADING(4),
    STORAGE_LIMIT_EXCEEDED(5),
    FILE_TO_LARGE(6),
    PROCESSING(7),
    FOR_REMOVAL(8);

    private final int id;

    /**
     * Built once from values() when the enum loads; getEntries hands out this same list every
     * time.
     */
    private static final EnumEntries<UploadStatus> $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final UploadStatusCompanion Companion = new UploadStatusCompanion(0);

    UploadStatus(int id) {
        this.id = id;
    }

    public static EnumEntries<UploadStatus> getEntries() {
        return $ENTRIES;
    }

    public final int getId() {
        return this.id;
    }

    public static final class UploadStatusCompanion {

        public UploadStatusCompanion(int marker) {
            this();
        }

        private UploadStatusCompanion() {}
    }
}
