/*
 * Displays an ActionItemConfig row. init turns both text fields into read-only displays, and
 * bindUnit injects the dependencies. bind then sets the icon and hint and writes values from the
 * item's two sources into the two fields. bind reads the injected context, so injection through
 * bindUnit has to have happened before bind runs; otherwise the lateinit property throws.
 */
package app.overview

import app.bindings.FragmentBinding
import app.di2.ComponentHolder
import app.fuel.UnitFormatter
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import app.tracking.LocationServicePresenter
import app.views.setDoneActionListener
import pl.taltaza.motolog.app.ui.common.NumberFormatCache

import android.content.Context
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.textfield.TextInputLayout

import javax.inject.Inject

class ActionItemViewHolder(private val binding: FragmentBinding) : BaseViewHolder(binding.root as ConstraintLayout) {
    @Inject lateinit var context: Context
    @Inject lateinit var repository: LocationServicePresenter
    @Inject lateinit var utils: UnitFormatter
    @Inject lateinit var navigator: NumberFormatCache

    override fun init(parent: ViewGroup, viewType: Int) {
        // Clearing the key listener and movement method leaves the field unable to take typing or
        // move a cursor, so it only shows values, while the done action listener stays attached.
        val input = binding.input as EditText
        input.setDoneActionListener()
        input.movementMethod = null
        input.keyListener = null

        val unitInput = binding.unitInput as EditText
        unitInput.movementMethod = null
        unitInput.keyListener = null
    }

    override fun bind(listItem: ListItem?) {
        super.bind(listItem)

        if (listItem is ActionItemConfig) {
            (binding.icon as ImageView).setImageResource(listItem.iconResId)
            (binding.inputLayout as TextInputLayout).hint = context.getString(listItem.hintResId)

            // The !! throws a NullPointerException when the item was built with a null
            // clickObservable. Each value the block receives replaces the input text with its
            // toString form.
            listItem.clickObservable!!
                .F(S4.a_2.a())
                .e(bindingScope())
                .a { (binding.input as EditText).setText(it.toString()) }

            // The unit field follows the same rule, showing the toString form of each value the
            // block receives.
            listItem.unitObservable
                .F(S4.a_2.a())
                .e(bindingScope())
                .a { (binding.unitInput as EditText).setText(it.toString()) }
        }
    }

    override fun bindUnit(component: ComponentHolder) {
        component.inject(this)
        utils.combineUnits("km", "h")
    }
}
