package pl.taltaza.motolog.app.ui.common

import android.content.Context
import androidx.core.content.ContextCompat
import javax.inject.Inject

/** The colour of a reminder's time or distance left: red once it is due, else the normal text colour. */
class ColorResolver @Inject constructor(private val context: Context) {
    fun resolveColor(overdue: Boolean): Int =
        ContextCompat.getColor(context, if (overdue) android.R.color.holo_red_dark else android.R.color.secondary_text_light)
}
