/*
 * Enumerates the kinds of attachment, each with a fixed numeric id that AttachmentTypeConverter
 * maps back to a constant. The ids are not contiguous: INVALID has ordinal 3 but id 99, so getId()
 * and ordinal() differ for it.
 */
package pl.taltaza.motolog.app.firebase.attachment;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import java.io.Serializable;

public enum AttachmentType implements Serializable {
    FILL(0),
    BILL(1),
    TRIP(2),
    INVALID(99);

    private final int id;

    /**
     * Built once at class initialisation from values(), so getEntries returns the same list on
     * every call.
     */
    private static final EnumEntries<AttachmentType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final AttachmentTypeCompanion Companion = new AttachmentTypeCompanion(0);

    AttachmentType(int id) {
        this.id = id;
    }

    public static EnumEntries<AttachmentType> getEntries() {
        return $ENTRIES;
    }

    public final int getId() {
        return this.id;
    }

    public static final class AttachmentTypeCompanion {

        public AttachmentTypeCompanion(int marker) {
            this();
        }

        private AttachmentTypeCompanion() {}
    }
}
