/*
 * Holds an identifier plus creation and modification metadata (time, user id, name, email) for
 * models, implementing the ModelWithId accessor pairs over private fields that Gson reads under
 * the listed JSON names. A copy constructor takes all nine values from any ModelWithId. Equals,
 * hashCode and toString cover the same nine fields. Two validity checks test the sentinel defaults
 * of id and created.
 */
package pl.taltaza.motolog.common.dal

import com.google.gson.annotations.SerializedName

abstract class ModelWithIdImpl : ModelWithId {
    /**
     * The annotation targets the backing field because Gson reads fields reflectively, so the JSON
     * key is "id" rather than the Kotlin name with its trailing underscore. getIdValid rejects
     * this sentinel default.
     */
    @field:SerializedName("id") private var id_ = "INVALID_ID"
    override fun getId(): String = id_
    override fun setId(id: String) { id_ = id }

    // Metadata fields (ModelWithId is a Java interface: its accessors are implemented as functions)
    @field:SerializedName("created") private var created_: Long = Long.MIN_VALUE
    override fun getCreated(): Long = created_
    override fun setCreated(created: Long) { created_ = created }
    @field:SerializedName("createdUserId") private var createdUserId_: String = ""
    override fun getCreatedUserId(): String = createdUserId_
    override fun setCreatedUserId(createdUserId: String) { createdUserId_ = createdUserId }
    @field:SerializedName("createdName") private var createdName_: String = ""
    override fun getCreatedName(): String = createdName_
    override fun setCreatedName(createdName: String) { createdName_ = createdName }
    @field:SerializedName("createdEmail") private var createdEmail_: String = ""
    override fun getCreatedEmail(): String = createdEmail_
    override fun setCreatedEmail(createdEmail: String) { createdEmail_ = createdEmail }

    /**
     * Unlike created, modified defaults to 0 and has no matching validity check.
     */
    @field:SerializedName("modified") private var modified_: Long = 0
    override fun getModified(): Long = modified_
    override fun setModified(modified: Long) { modified_ = modified }
    @field:SerializedName("modifiedUserId") private var modifiedUserId_: String = ""
    override fun getModifiedUserId(): String = modifiedUserId_
    override fun setModifiedUserId(modifiedUserId: String) { modifiedUserId_ = modifiedUserId }
    @field:SerializedName("modifiedName") private var modifiedName_: String = ""
    override fun getModifiedName(): String = modifiedName_
    override fun setModifiedName(modifiedName: String) { modifiedName_ = modifiedName }
    @field:SerializedName("modifiedEmail") private var modifiedEmail_: String = ""
    override fun getModifiedEmail(): String = modifiedEmail_
    override fun setModifiedEmail(modifiedEmail: String) { modifiedEmail_ = modifiedEmail }


    constructor()

    /**
     * Reads every value through the interface getters and writes it through this class's setters,
     * so other may be any ModelWithId implementation. The copy still fails equals against other
     * unless both have the same runtime class.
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
        // Requires the exact same runtime class, so a subclass instance never equals a parent or
        // sibling instance even when all fields match. This check also returns false for a null
        // other.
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

    override fun getCreatedInvalid(): Boolean = created == Long.MIN_VALUE

    /**
     * True only when id is neither the sentinel nor empty. An id of "INVALID_ID" that arrives from
     * JSON therefore also counts as invalid.
     */
    override fun getIdValid(): Boolean = (id != "INVALID_ID" && id.isNotEmpty())

    /**
     * Combines the same nine fields as equals in a multiply-by-31 chain, with Int overflow
     * wrapping silently. Objects that are equal under equals therefore always get the same hash.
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

    /**
     * Prints the name ModelWithId whatever the runtime subclass is.
     */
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
