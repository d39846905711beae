/*
 * Wraps a TorraTroDet for search: lowercase name and desc are computed once with the default
 * locale, and toString gives the plain name.
 */
package trip.edit.ui

import app.data.gasstation.TorraTroDet as TorraTroDetail
import java.util.Locale

class LocationSearchEntry(val torraTroDet: TorraTroDetail) {

  public final val lowerCaseName: String = torraTroDet.name.lowercase(Locale.getDefault())

  public final val lowerCaseAddress: String = torraTroDet.desc.lowercase(Locale.getDefault())

  public override fun toString(): String = torraTroDet.name
}
