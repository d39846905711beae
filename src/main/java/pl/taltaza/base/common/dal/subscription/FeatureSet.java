/*
 * Mutable data holder for a named group of features: its id, text, kind, a sort position and the
 * subscriptions linked to it. It has no behaviour beyond accessors. The no-argument constructor
 * leaves every reference null and order at zero, while the full constructor sets all six fields at
 * once.
 */
package pl.taltaza.base.common.dal.subscription;

import java.util.List;

public class FeatureSet {

    private String id;

    private String name;

    private String description;

    /**
     * Held by reference: the constructor and setter store the caller's list itself, so later
     * changes to that list show through here.
     */
    private List<FeatureSetSubscription> featureSetSubscriptions;

    private FeatureSetType featureSetType;

    /**
     * Plain int, so an unset position reads as zero.
     */
    private int order;

    public FeatureSet() {
    }

    public FeatureSet(String id, String name, String description, List<FeatureSetSubscription> featureSetSubscriptions, FeatureSetType featureSetType, int order) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.featureSetSubscriptions = featureSetSubscriptions;
        this.featureSetType = featureSetType;
        this.order = order;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<FeatureSetSubscription> getFeatureSetSubscriptions() {
        return featureSetSubscriptions;
    }

    public void setFeatureSetSubscriptions(List<FeatureSetSubscription> featureSetSubscriptions) {
        this.featureSetSubscriptions = featureSetSubscriptions;
    }

    public FeatureSetType getFeatureSetType() {
        return featureSetType;
    }

    public void setFeatureSetType(FeatureSetType featureSetType) {
        this.featureSetType = featureSetType;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
