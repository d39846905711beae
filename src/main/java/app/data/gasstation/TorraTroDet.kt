/*
 * Pairs a station with its optional per-vehicle properties and picks the display name and
 * description, preferring a non-empty alias over the station's own value.
 */
package app.data.gasstation

import pl.taltaza.motolog.common.model.gasstation.TorraTro
import pl.taltaza.motolog.common.model.gasstation.TorraTroProp

data class TorraTroDet(
    val torraTro: TorraTro,
    val prop: TorraTroProp?,
    val name: String = if (prop != null) prop.aliasName.let {
        /**
         * A null or zero-length alias becomes null here, so the elvis falls back to torraTro's
         * value.
         */
        if (!(it != null && it.length > 0)) null else it
    } ?: torraTro.name else torraTro.name,
    val desc: String = if (prop != null) prop.aliasDesc.let {
        if (!(it != null && it.length > 0)) null else it
    } ?: torraTro.desc else torraTro.desc
)
