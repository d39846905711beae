/*
 * Adapts RxJava's Consumer, Function and Predicate in one class, where the integer kind picks how
 * the wrapped target is used. accept casts the target to the type its kind expects and calls it
 * with the emitted value, or, for some kinds, works on the target's views directly. apply casts
 * the target to BillSaveAction or BindingFactory and then casts the result. test treats the target
 * as a BindingFactory that returns a Boolean. A target that does not match its kind throws
 * ClassCastException on the first emission, so every construction site must pair kind and target
 * correctly.
 */
package app.bill.edit

import android.widget.Spinner
import app.auth3.ActionDispatcher
import app.reminder.ui.BindingFactory
import app.expense.ExpenseListAction
import app.bill.timeline.ExpenseListFragment
import app.lambda.ActionLambda
import app.utils.ViewUtils
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import pl.taltaza.android.arch.ui.widget.InstantAutoCompleteTextView

/**
 * Nothing checks kind at construction; it is read only inside the three callback methods.
 */
class CallbackAdapter(private val target: Any, private val kind: Int) :
    Consumer<Any?>, Function<Any, Any>, Predicate<Any> {

    /**
     * Kinds with no branch here, such as 8 or 11, which apply uses, fall to the else branch and
     * treat the target as an ExpenseListFragment.
     */
    override fun accept(u: Any?) {
        when (kind) {
            0 -> {
                val dispatcher = target as ActionDispatcher
                dispatcher.invoke(u)
            }
            1 -> {
                val dispatcher = target as ActionDispatcher
                dispatcher.invoke(u)
            }
            2 -> {
                val action = target as ActionLambda
                action.invoke(u)
            }
            3 -> {
                // Kind 3 ignores the emitted value and closes the holder's fulfilled-mode spinner.
                val holder = target as BillEditSpinnerViewHolder
                val spinner = holder.spinnerBinding.content.billEditItemFulfilledSpinner as Spinner
                ViewUtils.hideSpinner(spinner)
            }
            4 -> {
                val handler = target as BillEditActionHandler
                handler.invoke(u)
            }
            5 -> {
                val handler = target as BillEditActionHandler
                handler.invoke(u)
            }
            6 -> {
                val handler = target as BillEditActionHandler
                handler.invoke(u)
            }
            7 -> {
                val action = target as ActionLambda
                action.invoke(u)
            }
            9 -> {
                val handler = target as ItemActionHandler
                handler.invoke(u)
            }
            10 -> {
                // Kind 10 ignores the emitted value and works only on the row's auto-complete
                // view.
                val row = target as AutoCompleteRowHolder
                (row.rowBinding.content.autoComplete as InstantAutoCompleteTextView).prepareDropDown()
                (row.rowBinding.content.autoComplete as InstantAutoCompleteTextView).showDropDown()
            }
            12 -> {
                val action = target as BillSaveAction
                action.invoke(u)
            }
            14 -> {
                val action = target as ActionLambda
                action.invoke(u)
            }
            16 -> {
                val updater = target as RecurrenceUpdater
                updater.invoke(u)
            }
            19 -> {
                val action = target as ActionLambda
                action.invoke(u)
            }
            20 -> {
                val action = target as BillSaveAction
                action.invoke(u)
            }
            21 -> {
                val handler = target as BillEditFieldHandler
                handler.invoke(u)
            }
            22 -> {
                val handler = target as BillEditFieldHandler
                handler.invoke(u)
            }
            23 -> {
                val action = target as ActionLambda
                action.invoke(u)
            }
            26 -> {
                val dispatcher = target as ActionDispatcher
                dispatcher.invoke(u)
            }
            27 -> {
                val action = target as ExpenseListAction
                action.invoke(u)
            }
            else -> {
                val fragment = target as ExpenseListFragment
                // The else branch also ignores the value and calls open on the fragment's
                // presenter with the fragment's activity.
                fragment.presenter().open(fragment.activity)
            }
        }
    }

    /**
     * Each result is cast, so a target that returns the wrong type fails here with
     * ClassCastException. Every kind without its own branch goes to the else branch and must yield
     * a List.
     */
    override fun apply(u: Any): Any {
        return when (kind) {
            8 -> {
                val factory = target as BindingFactory
                factory.invoke(u) as String
            }
            11 -> {
                val factory = target as BindingFactory
                factory.invoke(u) as List<*>
            }
            13 -> {
                val factory = target as BindingFactory
                factory.invoke(u) as List<*>
            }
            15 -> {
                val factory = target as BindingFactory
                factory.invoke(u) as List<*>
            }
            17 -> {
                val action = target as BillSaveAction
                action.invoke(u) as Any
            }
            18 -> {
                val factory = target as BindingFactory
                factory.invoke(u) as List<*>
            }
            24 -> {
                val factory = target as BindingFactory
                factory.invoke(u) as List<*>
            }
            else -> {
                val factory = target as BindingFactory
                factory.invoke(u) as List<*>
            }
        }
    }

    /**
     * test ignores kind, so any instance used as a Predicate must wrap a BindingFactory whose
     * result is a Boolean.
     */
    override fun test(u: Any): Boolean {
        val factory = target as BindingFactory
        return factory.invoke(u) as Boolean
    }
}
