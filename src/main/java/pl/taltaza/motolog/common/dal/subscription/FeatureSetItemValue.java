/*
 * Serializable enum with exactly two constants, TRUE and FALSE.
 */
package pl.taltaza.motolog.common.dal.subscription;

import java.io.Serializable;

public enum FeatureSetItemValue implements Serializable {

    TRUE,
    FALSE
}
