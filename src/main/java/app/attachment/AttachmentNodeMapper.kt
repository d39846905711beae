/*
 * Turns an Attachment into a key path prefix/vehicleId/modelId/fileId and reads the two ids back
 * from such a path; getNestedMap, getValue and path throw when called.
 */
package app.attachment

import app.dal.mapper.NestedModelMapper
import pathutil.PathJoiner
import pl.taltaza.motolog.common.dal.Model
import pl.taltaza.motolog.common.model.attachment.Attachment

class AttachmentNodeMapper : NestedModelMapper() {

    val nodePrefix = "v_m_attachment"

    override
    fun getKey(model: Model): String = with(model as Attachment) {
        PathJoiner.join(
            nodePrefix,
            vehicleId,
            modelId,
            fileId.replace(".", "_").replace("#", "_").replace("$", "_").replace("[", "_")
                .replace("]", "_")
        )
    }

    override fun getNestedMap(model: Model): Map<String, Any>? {
        throw RuntimeException("Should not be called")
    }

    override fun collectChildren(model: Model, nodes: List<String>) {
        with(model as Attachment) {
            // Reads from the end: a path ending …/veh/mod/file gives "veh" and "mod"; a path with
            // fewer than three segments throws.
            vehicleId = nodes[nodes.size - 3]
            modelId = nodes[nodes.size - 2]
        }
    }

    override fun getValue(model: Model): Any? {
        throw RuntimeException("Should not be called")
    }

    override val path: String
        get() = throw NullPointerException()
}
