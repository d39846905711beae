/*
 * Yields a list of at most one MANAGE offer button for a feature set. invoke walks the plans from
 * getAndroidBasePlans in order and keeps the first whose subscription state the app.hash switch
 * map sends to case 1, 2 or 3. It wraps that plan's state and the set's product id in the button,
 * and returns an empty list when no plan qualifies.
 */
package app.billing;

import java.util.Iterator;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import pl.taltaza.motolog.common.dal.subscription.AndroidBasePlan;
import pl.taltaza.motolog.common.dal.subscription.FeatureSet5;
import pl.taltaza.motolog.common.dal.subscription.SubscriptionStateV2;
import billing.product.ButtonType;
import billing.product.ProductOfferButton;

public final class SelectedPlanProvider implements Function0<Object> {
    public final FeatureSet5 featureSet;

    public SelectedPlanProvider(FeatureSet5 featureSet) {
        this.featureSet = featureSet;
    }

    @Override
    public final Object invoke() {
        Object next;
        FeatureSet5 featureSet = this.featureSet;
        // Plans with a null state map to -1 and are skipped, so an empty plan list, or one holding
        // only skipped states, ends with next null.
        Iterator it = featureSet.getAndroidBasePlans().iterator();
        while (true) {
            if (it.hasNext()) {
                next = it.next();
                SubscriptionStateV2 subscriptionStateV2 = ((AndroidBasePlan) next).getSubscriptionStateV2();
                int i = subscriptionStateV2 == null ? -1 : app.hash.SubscriptionStateSwitchMap.$SwitchMap$pl$taltaza$motolog$common$dal$subscription$SubscriptionState[subscriptionStateV2.ordinal()];
                // Cases -1 and 4 to 8 move on to the next plan. Any other value outside 1 to 3,
                // such as 0 for an unmapped constant, throws NoWhenBranchMatchedException.
                if (i != -1 && i != 4 && i != 5 && i != 6 && i != 7 && i != 8) {
                    switch (i) {
                        case 1:
                        case 2:
                        case 3:
                            break;
                        default:
                            throw new NoWhenBranchMatchedException();
                    }
                    // Leaves the loop with next holding the first matching plan; later plans are
                    // not inspected.
                    break;
                }
            } else {
                next = null;
                break;
            }
        }
        AndroidBasePlan androidBasePlan = (AndroidBasePlan) next;
        // The button reuses the matched plan's state, with null and an empty string filling the
        // other slots.
        ProductOfferButton productOfferButton = androidBasePlan != null ? new ProductOfferButton(featureSet.getProductId(), null, "", null, ButtonType.MANAGE, androidBasePlan.getSubscriptionStateV2(), null) : null;
        return productOfferButton != null ? CollectionsKt.listOf(productOfferButton) : CollectionsKt.emptyList();
    }
}
