package app.trip

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import pl.taltaza.motolog.app.R

/**
 * The binding R8 merged across several rows; [kind] tells which layout it holds. Kind 2 is the fill form's trip
 * type row (item_fill_trip_type, as FunctionDispatcher kind 5 binds it for EditViewHolder): the three trip type
 * icons, the seek bar and the five split labels.
 */
class EditTripBinding(
    private val rootLayout: ConstraintLayout,
    @JvmField val iconFirst: ImageView,
    @JvmField val iconSecond: ImageView,
    @JvmField val iconThird: ImageView,
    @JvmField val seekBar: SeekBar,
    @JvmField val cityView: TextView,
    @JvmField val countryView: TextView,
    @JvmField val nameView: TextView,
    @JvmField val regionView: TextView,
    @JvmField val addressView: TextView,
    @JvmField val kind: Int,
) : ViewBinding {

    override fun getRoot(): View = rootLayout

    companion object {
        /** The trip type row (kind 2). */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): EditTripBinding {
            val root = inflater.inflate(R.layout.item_fill_trip_type, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): EditTripBinding {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id)}")
            return EditTripBinding(
                view as ConstraintLayout,
                find(R.id.item_fill_trip_type_image_01), find(R.id.item_fill_trip_type_image_02),
                find(R.id.item_fill_trip_type_image_04), find(R.id.item_fill_trip_type_seekbar_01),
                find(R.id.item_fill_trip_type_text_02), find(R.id.item_fill_trip_type_text_03),
                find(R.id.item_fill_trip_type_text_04), find(R.id.item_fill_trip_type_text_05),
                find(R.id.item_fill_trip_type_text_06), 2
            )
        }
    }
}
