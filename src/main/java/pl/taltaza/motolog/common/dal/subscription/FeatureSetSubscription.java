/*
 * Serializable record of one feature-set subscription: its id, active and owned flags, period in
 * months, and a list of SKUs to replace. Jackson can build it through the no-argument constructor
 * and the setters, and skips JSON properties that have no matching field. Other code can fill it
 * in one call with the full constructor.
 */
package pl.taltaza.motolog.common.dal.subscription;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FeatureSetSubscription implements Serializable {

    private boolean active;
    private List<String> skusToReplace;
    private String subscriptionId;
    private boolean owned;
    private int periodInMonths;

    /**
     * The arguments come in the order id, active, SKUs, period, owned, which is not the field
     * order, so positional calls must follow this signature.
     */
    public FeatureSetSubscription(String subscriptionId, boolean active, List<String> skusToReplace, int periodInMonths, boolean owned) {
        this.subscriptionId = subscriptionId;
        this.active = active;
        this.skusToReplace = skusToReplace;
        this.periodInMonths = periodInMonths;
        this.owned = owned;
    }

    public FeatureSetSubscription() {

    }

    public int getPeriodInMonths() {
        return periodInMonths;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show up here. It is null
     * when the list was never set.
     */
    public List<String> getSkusToReplace() {
        return skusToReplace;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isOwned() {
        return owned;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setOwned(boolean owned) {
        this.owned = owned;
    }

    public void setPeriodInMonths(int periodInMonths) {
        this.periodInMonths = periodInMonths;
    }

    public void setSkusToReplace(List<String> skusToReplace) {
        this.skusToReplace = skusToReplace;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

}
