/*
 * Adds the button on which StatPeriodViewHolder shows a group's period.
 */
package app.ui.stats

import android.widget.Button

interface ExtendedViewHolder : ViewHolder {
    val button: Button
}
