/*
 * Orders subscription offers by the smallest number ending any of their tags that start with
 * "base-priority", so sorting puts the lowest number first. An offer with no such tag, or whose
 * tags end in no number, counts as Int.MAX_VALUE and sorts last.
 */
package app.billing

import com.android.billingclient.api.ProductDetails
import java.util.Comparator

class OfferTagComparator : Comparator<Any> {
    override fun compare(x: Any?, y: Any?): Int {
        val tagsA = (x as ProductDetails.SubscriptionOfferDetails).offerTags
        // Tags "base-priority-2" and "base-priority-5" give 2.
        val priorityA = tagsA.filter { tag -> tag.startsWith("base-priority") }
            .minOfOrNull { tag ->
                tag
                    .split("-")
                    .lastOrNull()
                    ?.toIntOrNull() ?: Int.MAX_VALUE
            } ?: Int.MAX_VALUE

        val tagsB = (y as ProductDetails.SubscriptionOfferDetails).offerTags
        val priorityB = tagsB.filter { tag -> tag.startsWith("base-priority") }
            .minOfOrNull { tag ->
                tag
                    .split("-")
                    .lastOrNull()
                    ?.toIntOrNull() ?: Int.MAX_VALUE
            } ?: Int.MAX_VALUE

        return compareValues(priorityA, priorityB)
    }
}
