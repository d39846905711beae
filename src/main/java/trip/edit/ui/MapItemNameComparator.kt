package trip.edit.ui

import java.util.Comparator

import app.data.gasstation.TorraTroDetail

/**
 * Orders by name, case-insensitively via toLowerCase.
 */
class MapItemNameComparator : Comparator<TorraTroDetail> {
    override fun compare(luh: TorraTroDetail, ruh: TorraTroDetail) = luh.name.toLowerCase().compareTo(ruh.name.toLowerCase())
}
