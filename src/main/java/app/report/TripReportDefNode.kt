/*
 * Maps TripReportDef models to database nodes under vehicle_trip_rep_def, keyed by vehicle id and
 * then report id. Reading a node restores both ids from the last two path segments. Writing stores
 * the user info map extended with the report fields.
 */
package app.report

import app.dal.mapper.MetadataMapper
import app.dal.mapper.UserInfoProvider
import app.user.identity.LazyFirebaseDatabaseHolder
import pl.taltaza.motolog.common.dal.Model
import pl.taltaza.motolog.common.model.report.TripReportDef
import pathutil.PathJoiner

class TripReportDefNode(keyProvider: LazyFirebaseDatabaseHolder, userInfoProvider: UserInfoProvider) : MetadataMapper(keyProvider, userInfoProvider) {

    override val path: String = "vehicle_trip_rep_def"

    override fun getKey(model: Model) =
        PathJoiner.join(path, (model as TripReportDef).vehicleId, model.id)

    override fun collectChildren(model: Model, nodes: List<String>) {
        (model as TripReportDef).let {
            // This mirrors getKey: the second-to-last segment is the vehicle id and the last is
            // the report id, so nodes must hold at least two entries.
            it.vehicleId = nodes[nodes.size - 2]
            it.id = nodes[nodes.size - 1]
        }
    }

    /**
     * The flat value and the nested map are built the same way.
     */
    override fun getValue(model: Model) = toReportMap(model as TripReportDef)

    override fun getNestedMap(model: Model) = toReportMap(model as TripReportDef)

    /**
     * Report fields are added after userInfoMap, so any key they share with it is overwritten.
     */
    fun toReportMap(model: TripReportDef)= userInfoMap(model).let {
        it["headerText"] = model.headerText
        it["headerItems"] = model.headerItems
        it["title"] = model.title
        it["columns"] = model.columns
        it["totalText"] = model.totalText
        it["fiscalYearStartInUtc"] = model.fiscalYearStartInUtc
        it["rates"] = model.rates
        it["reimTags"] = model.reimTags
        it["tagRates"] = model.tagRates
        it["ratePreset"] = model.ratePreset
        it
    }
}
