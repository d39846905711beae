/*
 * Maps AlleLio models to nested storage nodes. Each model is keyed by joining role_features with
 * its roleId, and both its value and its nested map come from toMap. collectChildren sets roleId
 * from the last path segment.
 */
package firebase.values

import app.dal.mapper.NestedModelMapper
import pathutil.PathJoiner
import pl.taltaza.motolog.common.dal.Model
import pl.taltaza.motolog.common.model.allelio.AlleLio

class AlleLioMapper : NestedModelMapper() {
    /**
     * Any read of path throws NullPointerException.
     */
    override val path: String get() = throw NullPointerException()
    val nodeName: String = "role_features"
    override fun getKey(model: Model): String = model.model { PathJoiner.join(nodeName, roleId) }
    override fun getValue(model: Model): Any = model.model { toMap() }
    override fun collectChildren(model: Model, nodes: List<String>) {
        model.model {
            // An empty nodes list throws IndexOutOfBoundsException; for nodes [role_features,
            // admin], roleId becomes admin.
            roleId = nodes[nodes.size - 1]
        }
    }

    override fun getNestedMap(model: Model): MutableMap<String, Any> = model.model { toMap() }

    /**
     * Any Model that is not AlleLio throws ClassCastException here.
     */
    private fun <T> Model.model(func: AlleLio.() -> T): T = (this as AlleLio).func()
}
