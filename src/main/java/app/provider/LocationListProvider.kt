package app.provider

import android.location.Location

/**
 * A source of held-back locations; the location filters expose what they currently hold.
 */
interface LocationListProvider {
    val locations: List<Location>
}
