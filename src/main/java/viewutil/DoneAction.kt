package viewutil

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

/** The keyboard's action key of a text field shows Done. */
fun View.doneAction() {
    (this as TextView).imeOptions = EditorInfo.IME_ACTION_DONE
}
