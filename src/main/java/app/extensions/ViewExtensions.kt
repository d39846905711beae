package app.extensions

import android.widget.EditText

/** Empties the field's text (the trip filter form clears a field before showing the stored bound). */
fun EditText.clear() = text.clear()
