/*
 * Displays a TripDataRegionConfigItem row as read-only text with a flag icon and the region hint.
 * Its container is clickable only when the item says so, and clicking it opens
 * TripDataRegionChooserDialog with the shown text. bind relies on bindUnit's injection for the
 * context and the FragmentActivity.
 */
package app.overview

import app.task2.FiveViewBinding
import app.di2.ComponentHolder
import app.fuel.UnitFormatter
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import app.tracking.LocationServicePresenter
import app.views.setDoneActionListener
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.NumberFormatCache

import android.content.Context
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity

import com.google.android.material.textfield.TextInputLayout

import javax.inject.Inject

class TripDataRegionViewHolder(private val binding: FiveViewBinding) : BaseViewHolder(binding.root as ConstraintLayout) {

    @Inject lateinit var context: Context
    @Inject lateinit var repository: LocationServicePresenter
    @Inject lateinit var utils: UnitFormatter
    @Inject lateinit var navigator: NumberFormatCache
    @Inject lateinit var activity: FragmentActivity

    override fun init(parent: ViewGroup, viewType: Int) {
        val input = binding.input as EditText
        input.setDoneActionListener()
        input.movementMethod = null
        input.keyListener = null
    }

    override fun bind(listItem: ListItem?) {
        super.bind(listItem)

        if (listItem is TripDataRegionConfigItem) {
            // The text is chosen in order: the item's text, then the string for fallbackTextResId,
            // then an empty string. Example: with text null and fallbackTextResId null, the field
            // stays empty.
            val text = listItem.text ?: listItem.fallbackTextResId?.let { context.getString(it) } ?: ""
            (binding.icon as ImageView).setImageResource(R.drawable.ic_baseline_flag_48)
            (binding.inputLayout as TextInputLayout).hint = context.getString(R.string.all_region)

            (binding.input as EditText).setText(text)

            val container = binding.container as ConstraintLayout
            container.isClickable = listItem.clickable

            // The handler captures the text resolved above at bind time, so the dialog receives
            // exactly what the field shows.
            q4.a_2.a(container)
                .F(S4.a_2.a())
                .e(viewScope())
                .a {
                    TripDataRegionChooserDialog.onTripDataRegionClick(activity, text)
                }
        }
    }

    override fun bindUnit(component: ComponentHolder) {
        component.inject(this)
        utils.combineUnits("km", "h")
    }
}
