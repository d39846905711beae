/*
 * Maps a Bill to and from its node in the remote database. getKey builds the path from the entity
 * type, the vehicle id and the bill id, and collectChildren reads those two ids back from a path.
 * getValue and getNestedMap both return the map that billToMap builds. Every override casts its
 * model to Bill, so passing any other Model throws ClassCastException.
 */
package recurrence

import app.dal.mapper.KeyProvider
import app.dal.mapper.UiidMetadataMapper
import app.dal.mapper.UserInfoProvider
import app.user.identity.LazyFirebaseDatabaseHolder
import pathutil.PathJoiner
import pl.taltaza.motolog.common.dal.Model
import pl.taltaza.motolog.common.model.bill.Bill

/**
 * Places a Bill at vehicle_bill/{vehicleId}/{id} (the bill mapper that AppModule.provideRecurrenceRule
 * makes). Every override casts the model to Bill.
 */
class RecurrenceRule(keyProvider: LazyFirebaseDatabaseHolder, userInfoProvider: UserInfoProvider, uiidProvider: KeyProvider) : UiidMetadataMapper(keyProvider, userInfoProvider, uiidProvider) {

    private val entityType: String = "vehicle_bill"

    override val path get() = entityType

    override fun getKeyEntries(model: Model): Map<String, Any?> = ensureId(model as Bill)

    override fun getKey(model: Model): String = PathJoiner.join(entityType, (model as Bill).vehicleId, model.id)

    /**
     * The last segment is the bill id and the one before it is the vehicle id; fewer than two
     * segments throws. For example, vehicle_bill/v1/b7 sets vehicleId to v1 and id to b7.
     */
    override fun collectChildren(model: Model, segments: List<String>) {
        with(model as Bill) {
            vehicleId = segments[segments.size - 2]
            id = segments[segments.size - 1]
        }
    }

    override fun getValue(model: Model): Any? = billToMap(model as Bill)

    override fun getNestedMap(model: Model): Map<String, Any?> = billToMap(model as Bill)

    /** A deleted bill keeps only the user and uiid entries plus the deleted flag. */
    fun billToMap(model: Bill): LinkedHashMap<String, Any?> = model.run {
        // Adds to the map that uiidMap returns for the bill, so the LinkedHashMap keeps uiidMap's
        // entries ahead of the ones added here.
        with(uiidMap(this)) {
            if (deleted) {
                put("deleted", true)
            } else {
                put("mileage", mileage)
                put("date", date)
                put("note", note)
                put("billItems", billItems)
                put("planned", planned)
                put("recurrence", recurrence)
                put("recRule", recRule)
                put("recPlanned", recPlanned)
                put("recId", recId)
                put("recOrdinal", recOrdinal)
                put("revenue", revenue)
            }
            // Returns the map uiidMap gave, with the deleted flag or the bill's fields now in it.
            this
        }
    }
}
