/*
 * Writes a Fill the same way as FillMapper, then adds its created value unless createdInvalid is
 * set; getValue and getNestedMap both go through this toFillMap.
 */
package fill.sync

import app.dal.mapper.UserInfoProvider
import app.user.identity.LazyFirebaseDatabaseHolder
import pl.taltaza.motolog.common.dal.Model
import pl.taltaza.motolog.common.model.fill.Fill

class CreatedFillMapper(
    keyProvider: LazyFirebaseDatabaseHolder,
    userInfoProvider: UserInfoProvider
) : FillMapper(keyProvider, userInfoProvider) {

    override fun getValue(model: Model): Any? = toFillMap(model as Fill)

    override fun getNestedMap(model: Model): Map<String, Any?> = toFillMap(model as Fill)

    override fun toFillMap(model: Fill): LinkedHashMap<String, Any?> {
        return super.toFillMap(model).apply {
            // This also runs for deleted fills, so a deleted fill's map can still carry created.
            if (!model.createdInvalid) {
                put("created", model.created)
            }
        }
    }
}
