package pl.taltaza.motolog.common.dal.subscription

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

import java.io.Serializable

/**
 * Represents a single item available in some feature pack.
 *
 * @param label represents a user friendly name of a feature
 * @param value represents value of a feature
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class FeatureSetItem(
        var label: String = "",

        var value: String = ""
) : Serializable
