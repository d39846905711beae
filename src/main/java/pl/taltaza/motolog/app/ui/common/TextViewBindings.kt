package pl.taltaza.motolog.app.ui.common

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.uber.autodispose.AutoDisposeConverter
import io.reactivex.Observable

/** The subject's values are written into [view] ([bindStringSubject]). */
fun Observable<String>.bindToTextView(view: View, scope: AutoDisposeConverter<String>) =
    bindStringSubject(view as TextView, scope)

/** What the user types into this field goes to [onChange] ([bindEditText]). */
fun View.bindTextFrom(scope: AutoDisposeConverter<String>, onChange: (String) -> Unit) =
    (this as EditText).bindEditText(scope, onChange)
