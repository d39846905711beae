/*
 * Pairs a count, turned into a Long, with the largest reverseGeocodeRequestsPerMonth among the
 * given AlleLio entries as a FeatureSetPlanGroup; an empty list gives 0L as that limit.
 */
package app.userroles

import io.reactivex.functions.BiFunction
import pl.taltaza.motolog.common.model.allelio.AlleLio

class MaxRequestsCombiner : BiFunction<Any, Any, FeatureSetPlanGroup> {
    override fun apply(count: Any, alleLioList: Any): FeatureSetPlanGroup {
        var count = (count as Number).toLong()
        var maxReverseGeocodeRequests = (alleLioList as List<AlleLio>).maxByOrNull {
            it.reverseGeocodeRequestsPerMonth
        }?.reverseGeocodeRequestsPerMonth
            ?: 0L
        return FeatureSetPlanGroup(count, maxReverseGeocodeRequests)
    }
}
