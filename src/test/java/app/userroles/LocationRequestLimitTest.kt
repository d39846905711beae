package app.userroles

import org.junit.Assert.assertEquals
import org.junit.Test
import pl.taltaza.motolog.common.model.allelio.AlleLio

/** Premium gating of location look-ups: the best of the user's plans sets the monthly limit. */
class LocationRequestLimitTest {

    private fun feature(limit: Long) = AlleLio().apply { reverseGeocodeRequestsPerMonth = limit }

    @Test
    fun theHighestPlanLimitCountsAndNoPlanAllowsNone() {
        assertEquals(FeatureSetPlanGroup(42, 500), MaxRequestsCombiner().apply(42, listOf(feature(100), feature(500))))
        assertEquals(FeatureSetPlanGroup(3, 0), MaxRequestsCombiner().apply(3, emptyList<AlleLio>()))
    }
}
