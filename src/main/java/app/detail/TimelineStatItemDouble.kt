/*
 * Holds the views of a stat item with two value groups. The icons and values are required, while
 * the labels, units and date may be null.
 */
package app.detail

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

data class TimelineStatItemDoubleViews(
    val container: LinearLayout,
    val label: TextView?,
    val icon: ImageView,
    val value: TextView,
    val unit: TextView?,
    val label2: TextView?,
    val icon2: ImageView,
    val value2: TextView,
    val unit2: TextView?,
    val date: TextView?,
)
