package app.dal.dao

import app.dal.mapper.ModelMapper
import javax.inject.Inject
import pl.taltaza.motolog.common.dal.Model
import pl.taltaza.motolog.common.model.velmevio.VelmeVio

/** the promo code answers' mapper VelmeVioRepository stores them with (its class was lost): one node per answer under its user. */
class BaseDao @Inject constructor() : ModelMapper() {

    override val path: String get() = "user_promo_code"

    override fun getKey(model: Model): String = (model as VelmeVio).let { "$path/${it.userId}/${it.created}" }

    override fun getValue(model: Model): Any? = model

    override fun collectChildren(model: Model, nodes: List<String>) {
        (model as VelmeVio).userId = nodes[nodes.size - 2]
    }
}
