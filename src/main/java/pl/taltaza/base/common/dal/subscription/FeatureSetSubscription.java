/*
 * Mutable data holder for one subscription attached to a feature set, with its id, two flags, a
 * list of SKU strings and a period length in months. It has only accessors and two constructors,
 * and nothing checks the values.
 */
package pl.taltaza.base.common.dal.subscription;

import java.util.List;

public class FeatureSetSubscription {

    private String subscriptionId;

    private boolean active;

    /**
     * Stored by reference by both the constructor and the setter; null when built with the empty
     * constructor.
     */
    private List<String> skusToReplace;

    /**
     * Int with no range check, so zero or negative periods are kept as given.
     */
    private int periodInMonths;

    private boolean owned;

    public FeatureSetSubscription() {
    }

    public FeatureSetSubscription(String subscriptionId, boolean active, List<String> skusToReplace, int periodInMonths, boolean owned) {
        this.subscriptionId = subscriptionId;
        this.active = active;
        this.skusToReplace = skusToReplace;
        this.periodInMonths = periodInMonths;
        this.owned = owned;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public List<String> getSkusToReplace() {
        return skusToReplace;
    }

    public void setSkusToReplace(List<String> skusToReplace) {
        this.skusToReplace = skusToReplace;
    }

    public int getPeriodInMonths() {
        return periodInMonths;
    }

    public void setPeriodInMonths(int periodInMonths) {
        this.periodInMonths = periodInMonths;
    }

    public boolean isOwned() {
        return owned;
    }

    public void setOwned(boolean owned) {
        this.owned = owned;
    }
}
