/*
 * Turns models that carry ids into key-value maps and adds audit metadata. toMap2 goes through
 * ensureId, which gives a model without a valid id a fresh key from the database at this mapper's
 * path. It then hands off to the nested mapping. userInfoMap builds the created and modified
 * fields for subclasses to merge into their maps.
 */
package app.dal.mapper

import com.google.firebase.database.ServerValue
import app.user.identity.LazyFirebaseDatabaseHolder
import pl.taltaza.motolog.common.dal.Model
import pl.taltaza.motolog.common.dal.ModelWithId
import pl.taltaza.motolog.common.dal.ModelWithIdImpl

abstract class MetadataMapper(
        val keyProvider: LazyFirebaseDatabaseHolder,
        val userInfo: UserInfoProvider?
) : NestedModelMapper() {

    override fun toMap2(model: Model): Map<String, Any?> {
        // A model that is not a ModelWithId throws ClassCastException here.
        return ensureId(model as ModelWithId)
    }

    open fun ensureId(model: ModelWithId): Map<String, Any?> {
        if (!model.idValid) {
            val ref = path
            // push() creates a new child key locally, and it is called only for models whose id is
            // invalid. A null key fails the check with the path in its message.
            val id = keyProvider.firebaseDatabaseLazy.get().getReference(ref).push().key
            check(id != null) { "ref.push returned null. ref: $ref" }
            model.setId(id)
        }
        return super.toMap2(model)
    }

    /**
     * Returns an empty map when there is no user info. The created fields come from the model
     * unless they are invalid, in which case they are filled from the current user and the server
     * timestamp. The modified fields are always set from the current user.
     */
    fun userInfoMap(model: ModelWithIdImpl): LinkedHashMap<String, Any?> {
        val map = linkedMapOf<String, Any?>()
        val userInfo = userInfo
        if (userInfo != null) {
            if (model.createdInvalid) {
                map["created"] = ServerValue.TIMESTAMP
                val info = userInfo
                map["createdUserId"] = info.userId
                map["createdName"] = info.userName
                map["createdEmail"] = info.userEmail
            } else {
                map["created"] = model.created
                map["createdUserId"] = model.createdUserId
                map["createdName"] = model.createdName
                map["createdEmail"] = model.createdEmail
            }
            map["modified"] = ServerValue.TIMESTAMP
            val info = userInfo
            map["modifiedUserId"] = info.userId
            map["modifiedName"] = info.userName
            map["modifiedEmail"] = info.userEmail
        }
        return map
    }

}
