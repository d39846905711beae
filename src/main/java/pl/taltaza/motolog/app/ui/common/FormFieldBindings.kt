package pl.taltaza.motolog.app.ui.common

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.uber.autodispose.AutoDisposeConverter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The two-way text bindings of the form rows: what the user types goes to onChange, and the values of a subject
 * are written into the view. A value equal to the view's text is not written again, so a typed value coming back
 * from its subject leaves the cursor where it is. Both end with the given scope (a holder's recycle).
 */
fun EditText.bindEditText(scope: AutoDisposeConverter<String>, onChange: (String) -> Unit) {
    val editText = this
    Observable.create<String> { emitter ->
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                emitter.onNext(s?.toString() ?: "")
            }
        }
        editText.addTextChangedListener(watcher)
        emitter.setCancellable { editText.removeTextChangedListener(watcher) }
    }
        .`as`(scope)
        .subscribe { onChange(it) }
}

fun Observable<String>.bindStringSubject(textView: TextView, scope: AutoDisposeConverter<String>) {
    filter { it != textView.text.toString() }
        .observeOn(AndroidSchedulers.mainThread())
        .`as`(scope)
        .subscribe { textView.text = it }
}

@JvmName("bindSubjectToText")
fun bindStringSubject(subject: Observable<String>, textView: TextView, scope: AutoDisposeConverter<String>) =
    subject.bindStringSubject(textView, scope)

/** The same bindings as calls on one object, as the form's text rows make them. */
object ViewBindings {
    @JvmStatic
    fun bindEditText(editText: EditText, scope: AutoDisposeConverter<String>, onChange: (String) -> Unit) =
        editText.bindEditText(scope, onChange)

    @JvmStatic
    fun bindTo(subject: Observable<String>, textView: TextView, scope: AutoDisposeConverter<String>) =
        subject.bindStringSubject(textView, scope)
}
