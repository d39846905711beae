package app.view

import android.view.View

/** View helpers of the form rows. */
object ViewUtils {
    /** Shows [view] when [visible], else takes it out of the layout. */
    @JvmStatic
    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
