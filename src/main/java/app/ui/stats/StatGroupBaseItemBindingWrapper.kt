/*
 * Wraps the generated binding of a basic statistics group item and presents its icon, title, list
 * and header container as a ViewHolder, with each getter returning a stored view. The
 * single-argument constructor reads all five views from one binding, and this layout has no period
 * button, charts or spinners.
 */
package app.ui.stats

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.task2.FiveViewBinding

data class StatGroupBaseItemBindingWrapper(
    val binding: FiveViewBinding,
    override val root: View,
    val statGroupItemRecyclerView: RecyclerView,
    val vIcon: ImageView,
    val vTitle: TextView,
    val statGroupHeaderWrapper: LinearLayout
) : ViewHolder {

    constructor(binding: FiveViewBinding
    ) : this(
        binding,
        binding.root,
        binding.statGroupItemRecyclerView,
        binding.vIcon,
        binding.vTitle,
        binding.statGroupHeaderWrapper,
    )

    override val icon: ImageView get() = vIcon
    override val label: TextView get() = vTitle
    override val list: RecyclerView get() = statGroupItemRecyclerView
    override val container: LinearLayout get() = statGroupHeaderWrapper
}
