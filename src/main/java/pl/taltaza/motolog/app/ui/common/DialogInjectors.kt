package pl.taltaza.motolog.app.ui.common

import android.widget.EditText
import android.widget.TextView
import app.fuel.UnitFormatter
import com.uber.autodispose.AutoDisposeConverter
import io.reactivex.Observable
import io.reactivex.rxjava3.core.BackpressureStrategy

// The dialogs' member injectors (Java calls them as ViewBindings2.injectX), taken out of the merged
// ViewBindings2.kt so they build without its binding helpers. Each fills ActivityInjector's UnitFormatter.
// With them, the two-way text bindings as the report form's header row calls them (ViewBindings2.bindX), over
// its presenter's RxJava 3 subjects.
object ViewBindings2 {

    @JvmStatic
    fun ActivityInjector.injectAnalytics(analytics: UnitFormatter) {
        this.dataStore = analytics
    }

    @JvmStatic
    fun injectUnitFormatter(target: ActivityInjector, formatter: UnitFormatter) {
        target.dataStore = formatter
    }

    @JvmStatic
    fun injectDataStore(target: ActivityInjector, formatter: UnitFormatter) {
        target.dataStore = formatter
    }

    fun bindEditText(editText: EditText, scope: AutoDisposeConverter<String>, onChange: (String) -> Unit) =
        editText.bindEditText(scope, onChange)

    fun bindStringSubject(subject: io.reactivex.rxjava3.core.Observable<String>, textView: TextView, scope: AutoDisposeConverter<String>) =
        Observable.fromPublisher(subject.toFlowable(BackpressureStrategy.LATEST)).bindStringSubject(textView, scope)
}

// the same injector as the Kotlin dialogs import it
fun injectUnitFormatter(target: ActivityInjector, formatter: UnitFormatter) = ViewBindings2.injectUnitFormatter(target, formatter)

fun injectDataStore(target: ActivityInjector, formatter: UnitFormatter) = ViewBindings2.injectDataStore(target, formatter)
