/*
 * Orders TorraTroDetail entries by name, ignoring case by lowercasing both names in the default
 * locale.
 */
package trip.edit.ui

import java.util.Comparator

import app.data.gasstation.TorraTroDet as TorraTroDetail

class MapItemNameComparator : Comparator<TorraTroDetail> {
    override fun compare(luh: TorraTroDetail, ruh: TorraTroDetail) = luh.name.lowercase(java.util.Locale.getDefault()).compareTo(ruh.name.lowercase(java.util.Locale.getDefault()))
}
