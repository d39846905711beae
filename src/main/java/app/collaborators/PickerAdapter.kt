/*
 * Renders picker and spinner rows from an ArrayAdapter whose mode, fixed at construction, decides
 * how each item is shown. getView draws the collapsed selection and getDropDownView the open list.
 * Each mode casts items to one type (labeled values, currency items, task statuses or stat
 * periods) and writes into the android.R.id.text1 view of the row layout, so that layout must
 * contain such a view. Modes that match no branch fall back to ArrayAdapter's default rendering.
 */
package app.collaborators

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.bill.edit.TaskStatus
import app.changelog.getDateRangeLabel
import app.fuel2.LabeledValue
import app.fuel2.CurrencyItem
import app.report.DateRange
import pl.taltaza.motolog.common.model.report.StatPeriod
import java.util.Date

class PickerAdapter : ArrayAdapter<Any> {

    // Selects how the items of this adapter are rendered.
    private val mode: Int

    constructor(context: Context, res: Int, mode: Int) : super(context, res) {
        this.mode = mode
    }

    constructor(context: Context, res: Int, items: MutableList<Any>, mode: Int) : super(context, res, items) {
        this.mode = mode
    }

    /**
     * Uses task-status mode with the dropdown item layout. The activity must be non-null, or the
     * !! throws NullPointerException.
     */
    constructor(activity: FragmentActivity?):super(activity!!, pl.taltaza.motolog.app.R.layout.spinner_dropdown_item) {
        this.mode = TASK_STATUS
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        when (mode) {
            SPINNER -> {
                val view = super.getView(position, convertView, parent)
                // The row shows only the suffix of each labeled value.
                val container = getItem(position) as LabeledValue<*>?
                if (container != null) {
                    val tv = view.findViewById<View>(android.R.id.text1) as TextView
                    tv.text = container.suffix
                }
                return view
            }
            CURRENCY_PICKER -> {
                val view = super.getView(position, convertView, parent)
                val item = getItem(position) as CurrencyItem?
                if (item != null) {
                    val tv = view.findViewById<View>(android.R.id.text1) as TextView
                    tv.text = item.displayText
                }
                return view
            }
            TASK_STATUS -> {

                val view = super.getView(position, convertView, parent)
                val item = getItem(position) as TaskStatus?
                val tv = view.findViewById<TextView>(android.R.id.text1)!!

                if (item != null) {
                    // The icon goes on the start side, with no top, end or bottom drawable.
                    tv.setCompoundDrawablesWithIntrinsicBounds(item.iconResId, 0, 0, 0)
                }

                // The collapsed view shows the icon only.
                tv.text = ""

                return view
            }
            STAT_PERIOD -> {
                val view = super.getView(position, convertView, parent)
                val tv = view.findViewById<TextView>(android.R.id.text1)!!
                val item = getItem(position) as StatPeriod?
                if (item != null) {
                    if (item.periodType == DateRange.CUSTOM) {
                        // Line mode is set in both branches because a recycled view may still
                        // carry the other setting.
                        tv.isSingleLine = false
                        // Both dates use the default locale's date format, one per line, with from
                        // and to read as epoch milliseconds.
                        val fmt = java.text.DateFormat.getDateInstance()
                        tv.text = fmt.format(Date(item.from)) + "\n" + fmt.format(Date(item.to))
                    } else {
                        tv.isSingleLine = true
                        tv.text = item.periodType.getDateRangeLabel(context)
                    }
                }
                return view
            }
            else -> return super.getView(position, convertView, parent)
        }

    }

    /**
     * Only stat-period and task-status modes customize the open list. Spinner and currency rows
     * there get ArrayAdapter's default text, which is the item's toString.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        when (mode) {
            STAT_PERIOD -> {
                val view = super.getDropDownView(position, convertView, parent)
                val tv = view.findViewById<TextView>(android.R.id.text1)!!
                val item = getItem(position) as StatPeriod?
                if (item != null) {
                    tv.text = item.periodType.getDateRangeLabel(context)
                }
                return view
            }
            TASK_STATUS -> {
                val view = super.getDropDownView(position, convertView, parent)
                val item = getItem(position) as TaskStatus?
                val tv = view.findViewById<CheckedTextView>(android.R.id.text1)!!

                if (item != null) {

                    val scale = context.resources.displayMetrics.density

                    tv.setCompoundDrawablesWithIntrinsicBounds(item.iconResId, 0, 0, 0)
                    // Converts 6 dp to pixels, rounding to the nearest pixel. Density 2.625 gives
                    // 15.75 + 0.5, which becomes 16 px, and density 2 gives 12 px.
                    tv.compoundDrawablePadding = (6 * scale + 0.5f).toInt()

                    // The open list shows the status name next to its icon, while the collapsed
                    // view shows the icon alone.
                    tv.setText(item.nameResId)
                }

                return view
            }
            else -> return super.getDropDownView(position, convertView, parent)
        }

    }

    companion object {

        /**
         * These are the mode values compared in getView and getDropDownView. Any other mode value
         * renders as a plain ArrayAdapter.
         */
        private val SPINNER = 2

        private val CURRENCY_PICKER = 6
        private val TASK_STATUS = 7
        private val STAT_PERIOD = 8
    }
}
