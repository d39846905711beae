/*
 * Adds this installation's entry in the model's uiids map on top of the user metadata.
 */
package app.dal.mapper

import app.user.identity.AppUserInstallationId
import app.user.identity.LazyFirebaseDatabaseHolder
import pl.taltaza.motolog.common.dal.ModelWithLocal

abstract class UiidMetadataMapper(
        keyProvider: LazyFirebaseDatabaseHolder,
        userInfoProvider: UserInfoProvider,
        val uiidProvider: KeyProvider
) : MetadataMapper(keyProvider, userInfoProvider) {

    val uiidEnabled: Boolean = true

    // Adds the metadata and the flag of this installation to the model's uiids.
    fun uiidMap(model: ModelWithLocal): LinkedHashMap<String, Any?> {
        val map = userInfoMap(model)
        val userId = (uiidProvider as AppUserInstallationId).userKey
        // Changes the model's own map in place. Because uiidEnabled is always true, the value
        // stored is false.
        model.uiids[userId] = !uiidEnabled
        map["uiids"] = model.uiids
        return map
    }

}
