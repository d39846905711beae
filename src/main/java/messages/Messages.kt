package messages

import android.content.Context
import android.widget.Toast
import pl.taltaza.motolog.app.R

/** Short messages shown to the user. */
object Messages {
    /** A generic error message, for failures the user cannot act on. */
    @JvmStatic
    fun showError(context: Context) {
        Toast.makeText(context, R.string.error_generic, Toast.LENGTH_SHORT).show()
    }
}
