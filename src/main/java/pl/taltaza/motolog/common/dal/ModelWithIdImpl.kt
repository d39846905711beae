package pl.taltaza.motolog.common.dal

abstract class ModelWithIdImpl : ModelWithId {
    /**
     * "INVALID_ID" marks an unset id; idValid also treats an empty id as unset.
     */
    override var id = "INVALID_ID"

    // Metadata fields
    override var created: Long = Long.MIN_VALUE
    override var createdUserId: String = ""
    override var createdName: String = ""
    override var createdEmail: String = ""

    override var modified: Long = 0
    override var modifiedUserId: String = ""
    override var modifiedName: String = ""
    override var modifiedEmail: String = ""


    constructor()

    /**
     * Copies only id and metadata; subclass fields keep their own defaults.
     */
    constructor(other: ModelWithId) : this() {
        this.id = other.id
        this.created = other.created
        this.createdUserId = other.createdUserId
        this.createdName = other.createdName
        this.createdEmail = other.createdEmail
        this.modified = other.modified
        this.modifiedUserId = other.modifiedUserId
        this.modifiedName = other.modifiedName
        this.modifiedEmail = other.modifiedEmail
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact runtime class must match, so a subclass never equals a base instance with
        // identical fields.
        if (other?.javaClass != javaClass) return false

        other as ModelWithId

        if (id != other.id) return false
        if (created != other.created) return false
        if (modified != other.modified) return false
        if (createdUserId != other.createdUserId) return false
        if (createdName != other.createdName) return false
        if (createdEmail != other.createdEmail) return false
        if (modifiedUserId != other.modifiedUserId) return false
        if (modifiedName != other.modifiedName) return false
        if (modifiedEmail != other.modifiedEmail) return false

        return true
    }

    /**
     * Long.MIN_VALUE is the unset marker for created, while modified starts at 0.
     */
    override var createdInvalid: Boolean
        get() = created == Long.MIN_VALUE
        // Derived value; assignments are ignored
        set(value) {}

    override var idValid: Boolean
        get() = (id != "INVALID_ID" && id.isNotEmpty())
        // Derived value; assignments are ignored
        set(value) {}

    /**
     * Hashes the same nine fields equals compares, so equal objects hash alike; changing any field
     * changes the hash, so avoid mutating instances held as map keys or set elements.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + created.hashCode()
        result = 31 * result + modified.hashCode()
        result = 31 * result + createdUserId.hashCode()
        result = 31 * result + createdName.hashCode()
        result = 31 * result + createdEmail.hashCode()
        result = 31 * result + modifiedUserId.hashCode()
        result = 31 * result + modifiedName.hashCode()
        result = 31 * result + modifiedEmail.hashCode()
        return result
    }

    override fun toString(): String {
        return "ModelWithId(" +
            "id='$id', " +
            "created=$created, " +
            "modified=$modified, " +
            "createdUserId='$createdUserId', " +
            "createdName='$createdName', " +
            "createdEmail='$createdEmail', " +
            "modifiedUserId='$modifiedUserId', " +
            "modifiedName='$modifiedName', " +
            "modifiedEmail='$modifiedEmail')"
    }

}
