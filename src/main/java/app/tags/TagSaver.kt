package app.tags

import pl.taltaza.motolog.common.model.tag.Tag

/**
 * Saves the tag list it is given as the tags of one vehicle: kind 0 as its vehicle tags, kind 2 as its trip tags,
 * any other kind as its revenue tags (the tag types VehicleEditPresenter.save reads them from).
 */
class TagSaver(
    private val repository: VehicleTagRepository,
    private val vehicleId: String,
    private val kind: Int
) : (Any?) -> Any? {
    override fun invoke(tags: Any?): Any? {
        val type = when (kind) {
            0 -> "vehicle_tag"
            2 -> "vehicle_trip_tag"
            else -> "vehicle_revenue_tag"
        }
        @Suppress("UNCHECKED_CAST")
        repository.saveTags(type, vehicleId, tags as List<Tag>)
        return Unit
    }
}
