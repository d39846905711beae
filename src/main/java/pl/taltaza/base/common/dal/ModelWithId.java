package pl.taltaza.base.common.dal;

/**
 * A record of the older model that is stored under its own id.
 */
public abstract class ModelWithId extends Model {
    private String id;

    protected ModelWithId() {
    }

    /** Copy constructor: takes the other record's id. */
    protected ModelWithId(ModelWithId other) {
        this.id = other.id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
