/*
 * Turns an array of list items into rows that show an icon and a label, for spinners and popup
 * lists. Each row is inflated once and its two views are kept in the row's tag, so a reused view
 * skips the lookup. getView and getDropDownView bind the same way, but each uses its own
 * visibility, caps and style flags.
 */
package app.ui.stats

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Spinner
import app.changelog.setVisible

class IconTextAdapter(
    context: Context,
    var dataSource: Array<out ListItem>,
    private val allCaps: Boolean = false,
    private val typefaceStyle: Int = Typeface.NORMAL,
    private val dropDownAllCaps: Boolean = false,
    private val iconVisible: Boolean = true,
    private val textVisible: Boolean = true,
    private val dropDownIconVisible: Boolean = true,
    private val dropDownTextVisible: Boolean = true,
    private val dropDownTypefaceStyle: Int = Typeface.NORMAL
) : BaseAdapter() {
    private val inflater = LayoutInflater.from(context)

    override fun getCount(): Int {
        return dataSource.size
    }

    override fun getItem(position: Int): Any {
        return dataSource[position]
    }

    /**
     * Every row reports id 0, so callers cannot tell rows apart by id.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }

    // Inflates a row and keeps its icon and label views in the tag
    private fun createItemView(): View {
        val binding = Bindings.ItemRowBinding.inflate(inflater)
        val holder = IconTextPair(binding.icon, binding.label)
        return binding.root.also {
            it.tag = holder
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: createItemView()
        // A reused view whose tag is not an IconTextPair is returned as it is, without binding.
        val holder = view.tag as? IconTextPair

        if (holder != null) {
            val item = parent.let {
                // Inside a Spinner the closed view shows the current selection, whatever position
                // is asked for. Elsewhere the row at position is used.
                if (it is Spinner) dataSource[it.selectedItemPosition] else dataSource[position]
            }
            with(holder.icon) {
                setVisible(iconVisible)
                // A null icon id leaves the image unchanged, so a reused view keeps the icon of an
                // earlier row.
                item.getIconResId()?.also { setImageResource(it) }
            }
            with(holder.label) {
                setVisible(textVisible)

                val textRes = item.getTextResId()

                when {
                    // A text resource takes priority over text(). If both are null, the label
                    // keeps whatever it showed before.
                    textRes != null -> setText(textRes)
                    else -> item.text()?.also { setText(it) }
                }
                isAllCaps = allCaps
                // Passing the view's current typeface keeps its family and applies only the style.
                setTypeface(typeface, typefaceStyle)

            }
        }

        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: createItemView()
        val holder = view.tag as? IconTextPair

        if (holder != null) {
            val item = dataSource[position]
            with(holder.icon) {
                setVisible(dropDownIconVisible)
                item.getIconResId()?.also { setImageResource(it) }
            }
            with(holder.label) {
                setVisible(dropDownTextVisible)
                val textRes = item.getTextResId()

                when {
                    textRes != null -> setText(textRes)
                    else -> item.text()?.also { setText(it) }
                }
                isAllCaps = dropDownAllCaps
                setTypeface(typeface, dropDownTypefaceStyle)
            }
        }

        return view
    }
}
