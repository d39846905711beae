/*
 * Closed set of four kinds a feature set can be tagged with.
 */
package pl.taltaza.base.common.dal.subscription;

public enum FeatureSetType {
    FREE,
    LEGACY,
    AVAILABLE_FOR_PURCHASE,
    INFO
}
