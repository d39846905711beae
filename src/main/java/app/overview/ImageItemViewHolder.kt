/*
 * Displays an ImageItemConfig row with a fixed flag image and the region hint. Values from the
 * item's source are written into the field bound as icon, which this code treats as an EditText.
 * init makes that field read-only, and bindUnit injects the context that bind needs for the hint
 * string.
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

import com.google.android.material.textfield.TextInputLayout

import javax.inject.Inject

class ImageItemViewHolder(private val binding: FiveViewBinding) : BaseViewHolder(binding.root as ConstraintLayout) {
    @Inject lateinit var context: Context
    @Inject lateinit var repository: LocationServicePresenter
    @Inject lateinit var utils: UnitFormatter
    @Inject lateinit var navigator: NumberFormatCache

    override fun init(parent: ViewGroup, viewType: Int) {
        // Here and in bind, the icon binding is cast to EditText and container is cast to
        // ImageView. A view of any other type makes the cast throw ClassCastException.
        val input = binding.icon as EditText
        input.setDoneActionListener()
        input.movementMethod = null
        input.keyListener = null
    }

    override fun bind(listItem: ListItem?) {
        super.bind(listItem)

        if (listItem is ImageItemConfig) {
            (binding.container as ImageView).setImageResource(R.drawable.ic_baseline_flag_48)
            (binding.inputLayout as TextInputLayout).hint = context.getString(R.string.all_region)

            // Each value the block receives replaces the field's text with its toString form.
            listItem.source.v()
                .F(S4.a_2.a())
                .e(bindingScope())
                .a { (binding.icon as EditText).setText(it.toString()) }
        }
    }

    override fun bindUnit(component: ComponentHolder) {
        component.inject(this)
    }
}
