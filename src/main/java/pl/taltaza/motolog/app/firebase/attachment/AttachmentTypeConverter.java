/*
 * Looks up an AttachmentType by its numeric id with a linear scan over all constants.
 */
package pl.taltaza.motolog.app.firebase.attachment;

public final class AttachmentTypeConverter {
    public static AttachmentType fromId(int id) {
        AttachmentType found = null;
        for (AttachmentType t: AttachmentType.values()) {
            if (t.getId() == id) {
                found = t;
                break;
            }
        }
        // No constant matched, e.g. fromId(3); there is no fallback here, so unknown ids throw.
        if(found == null) {
            throw new RuntimeException("Unknown AttachmentType id");
        }
        return found;
    }
}
