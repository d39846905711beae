/*
 * Contract for models that have an id plus created and modified audit data. Each audit entry is a
 * timestamp with the user's id, name and email, read and written through getters and setters.
 */
package pl.taltaza.motolog.common.dal;

public interface ModelWithId extends Model {

    String ID_FOR_REMOVAL = "ID_FOR_REMOVAL";
    String INVALID_ID = "INVALID_ID";
    long INVALID_CREATED = Long.MIN_VALUE;
    ModelWithIdCompanion Companion = ModelWithIdCompanion.instance;

    /**
     * Validity flags for the id and created values; each implementation computes its own.
     */
    boolean getCreatedInvalid();
    boolean getIdValid();

    String getCreatedEmail();
    String getCreatedName();
    String getCreatedUserId();
    long getCreated();
    String getId();
    String getModifiedEmail();
    String getModifiedName();
    String getModifiedUserId();
    long getModified();

    void setCreatedEmail(String createdEmail);
    void setCreatedName(String createdName);
    void setCreatedUserId(String createdUserId);
    void setCreated(long created);

    void setId(String id);
    void setModifiedEmail(String modifiedEmail);
    void setModifiedName(String modifiedName);
    void setModifiedUserId(String modifiedUserId);
    void setModified(long modified);

    /**
     * The companion has no members of its own; its single instance is exposed as Companion on the
     * interface.
     */
    final class ModelWithIdCompanion {

        public static final pl.taltaza.motolog.common.dal.ModelWithId.ModelWithIdCompanion instance = new ModelWithIdCompanion();

        private ModelWithIdCompanion() { }
    }
}
