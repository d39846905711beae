/*
 * Holds a count for one user id and month string, with defaults for every field.
 */
package pl.taltaza.motolog.common.model.locationrequestcount

import pl.taltaza.motolog.common.dal.Model

data class UserLocationRequestCount(var userId: String = "", var monthDate: String = "", var count: Long = 0L): Model {

}
