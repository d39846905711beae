/*
 * Maps Fill models to nodes under vehicle_fill, keyed by vehicle id and then fill id. getKey
 * builds that path, collectChildren reads the two ids back from it, and toFillMap builds the
 * stored value, which getValue and getNestedMap both return. Subclasses extend the value by
 * overriding toFillMap.
 */
package fill.sync

import app.dal.mapper.MetadataMapper
import app.dal.mapper.UserInfoProvider
import app.user.identity.LazyFirebaseDatabaseHolder
import pathutil.PathJoiner
import pl.taltaza.motolog.common.dal.Model
import pl.taltaza.motolog.common.model.fill.Fill

open class FillMapper(
    keyProvider: LazyFirebaseDatabaseHolder,
    userInfoProvider: UserInfoProvider
) : MetadataMapper(keyProvider, userInfoProvider) {

    override val path get() = nodeName

    override fun getKeyEntries(model: Model): Map<String, Any?>
            = ensureId(model as Fill)

    private val nodeName = "vehicle_fill"

    override fun getKey(model: Model): String = PathJoiner.join(
            nodeName,
            (model as Fill).vehicleId,
            model.id
    )

    // The last two path nodes are the vehicle id and the fill id.
    override fun collectChildren(model: Model, nodes: List<String>) {
        (model as Fill).apply {
            // Needs at least two nodes; a shorter list throws IndexOutOfBoundsException. For
            // example, nodes [vehicle_fill, v1, f9] give vehicleId v1 and id f9.
            vehicleId = nodes[nodes.size - 2]
            id = nodes[nodes.size - 1]
        }
    }

    override fun getValue(model: Model): Any? = toFillMap(model as Fill)

    override fun getNestedMap(model: Model): Map<String, Any?> = toFillMap(model as Fill)

    open fun toFillMap(model: Fill): LinkedHashMap<String, Any?>
            = userInfoMap(model).apply {
        if (model.deleted) {
            // A deleted fill keeps only the userInfoMap entries plus this flag, and none of its
            // fields are written.
            put("deleted", true)
        } else {
            with(model) {
                // Runs before any field is read, so whatever it changes on the model is what gets
                // written.
                populateLegacyFieldsIfPossible()

                put("mileage", mileage)
                put("quantity", quantity)
                put("unit", unit)
                put("price", price)
                put("currencyIsoSymbol", currencyIsoSymbol)
                put("currencyRate", currencyRate)
                put("date", date)
                put("full", isFull)
                put("fuelType", fuelType)
                put("tripType", tripType)
                put("pbTrip", pbTrip)
                put("afterMissed", isAfterMissed)
                put("note", note)
                put("fuelEntries", fuelEntries)
                put("gasStation", gasStation)
            }
        }
    }
}
