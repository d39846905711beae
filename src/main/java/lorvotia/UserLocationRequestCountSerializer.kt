/*
 * Maps a UserLocationRequestCount to and from a storage key built from a prefix, the user id and
 * the month. getKey joins these three parts. collectChildren reads the last two path nodes back
 * into the model, and getValue stores only count.
 */
package lorvotia

import app.dal.mapper.ModelMapper
import pathutil.PathJoiner
import pl.taltaza.motolog.common.dal.Model
import pl.taltaza.motolog.common.model.locationrequestcount.UserLocationRequestCount
import java.text.SimpleDateFormat
import java.util.Locale

class UserLocationRequestCountSerializer : ModelMapper() {
    val keyPrefix: String = "user_loc_req_count"

    override val path: String
        get() {
            val path: String = null!!
            return path
        }

    override fun getKey(model: Model): String =
        PathJoiner.join(
            *arrayOf(
                keyPrefix,
                (model as UserLocationRequestCount).userId,
                model.monthDate
            )
        )

    override fun collectChildren(model: Model, nodes: List<String>) {
        model as UserLocationRequestCount
        // nodes must have at least two entries. For nodes ending in "u1", "m1", userId becomes
        // "u1" and monthDate becomes "m1"; fewer than two nodes throws.
        model.userId = nodes[nodes.size - 2]
        model.monthDate = nodes[nodes.size - 1]
    }

    override fun getValue(model: Model): Any? = (model as UserLocationRequestCount).count

    companion object {
        /**
         * Formats a date as a four-digit year, an underscore and a two-digit month, using the US
         * locale.
         */
        val monthFormat = SimpleDateFormat("yyyy_MM", Locale.US)
    }
}
