/*
 * Parcelable holder of three ints, width, height and depth, that writeToParcel writes and CREATOR
 * reads back in that same order to rebuild the values.
 */
package pl.taltaza.motolog.app.report

import android.os.Parcel
import android.os.Parcelable

class Download() : Parcelable {
    var width = 0
    var height = 0
    var depth = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(width)
        dest.writeInt(height)
        dest.writeInt(depth)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Download?> = object : Parcelable.Creator<Download?> {
            // Reads the fields in the order writeToParcel wrote them. Changing one order without
            // the other mixes up the values.
            override fun createFromParcel(`in`: Parcel): Download {
                val dimension = Download()
                dimension.width = `in`.readInt()
                dimension.height = `in`.readInt()
                dimension.depth = `in`.readInt()
                return dimension
            }

            override fun newArray(size: Int): Array<Download?> {
                return arrayOfNulls(size)
            }
        }
    }
}
