package app.zentavel

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import app.fuel.FuelCategories.FuelQuantityUnit
import app.fuel.FuelCategories.FuelType
import app.fuel2.LabeledValue

/** A spinner of labeled values: each row shows its label. */
open class LabeledValueSpinnerAdapter<T>(context: Context, resource: Int, values: List<LabeledValue<T>>) :
        ArrayAdapter<LabeledValue<T>>(context, resource, ArrayList(values)) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View = label(super.getView(position, convertView, parent), position)
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View = label(super.getDropDownView(position, convertView, parent), position)
    private fun label(view: View, position: Int): View = view.apply { (this as TextView).text = getItem(position)?.label }
}

/** The fuel types offered for a fuel name of the imported file. */
class FuelTypeSpinnerAdapter(context: Context, resource: Int, values: List<LabeledValue<FuelType>>) :
        LabeledValueSpinnerAdapter<FuelType>(context, resource, values)

/** The units offered for a fuel name of the imported file (those of its fuel type's group). */
class QuantityUnitSpinnerAdapter(context: Context, resource: Int, values: List<LabeledValue<FuelQuantityUnit>>) :
        LabeledValueSpinnerAdapter<FuelQuantityUnit>(context, resource, values)
