/*
 * Four kinds of feature set: FREE, LEGACY, AVAILABLE_FOR_PURCHASE and INFO.
 */
package pl.taltaza.motolog.common.dal.subscription;

public enum FeatureSetType {

    FREE,
    LEGACY,
    AVAILABLE_FOR_PURCHASE,
    INFO
}
