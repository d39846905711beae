/*
 * Holds the views of a stat group card; StatGroupViewHolder passes root to BaseViewHolder as the
 * row's item view.
 */
package app.ui.stats

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

interface ViewHolder {
    val container: LinearLayout
    val icon: ImageView
    val label: TextView
    val list: RecyclerView
    val root: View
}
