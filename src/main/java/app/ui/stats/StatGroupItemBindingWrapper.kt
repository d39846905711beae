/*
 * Wraps a statistics group item whose layout has a period button as well as the icon, title, list
 * and header container, and presents these five views as an ExtendedViewHolder.
 */
package app.ui.stats

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FragmentBinding

data class StatGroupItemBindingWrapper(
        val binding: FragmentBinding,
        override val root: View,
        val statGroupItemRecyclerView: RecyclerView,
        val vIcon: ImageView,
        val vTitle: TextView,
        val statGroupHeaderWrapper: LinearLayout,
        val statGroupItemPeriodButton: Button
        ) : ExtendedViewHolder {
    /**
     * Every field is read from the single binding passed in, so a wrapper built this way has
     * fields and a binding that describe the same inflated layout.
     */
    constructor(binding: FragmentBinding
                ) : this(
            binding,
            binding.root,
            binding.statGroupItemRecyclerView,
            binding.vIcon,
            binding.vTitle,
            binding.statGroupHeaderWrapper,
            binding.statGroupItemPeriodButton,
    )

    override val icon: ImageView get() = vIcon
    override val label: TextView get() = vTitle
    /**
     * button returns the period button, which is the one view this wrapper exposes beyond the
     * basic group wrapper.
     */
    override val button: Button get() = statGroupItemPeriodButton
    override val list: RecyclerView get() = statGroupItemRecyclerView
    override val container: LinearLayout get() = statGroupHeaderWrapper
}
