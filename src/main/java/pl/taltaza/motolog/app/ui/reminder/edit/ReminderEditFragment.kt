/*
 * Edits a Reminder by connecting views to ReminderEditPresenter through Rx streams that are tied
 * to the fragment lifecycle. In onResume it subscribes to the presenter's edit model on the main
 * thread and hands each model to the handler, which calls the bind helpers below. The two nested
 * dialogs share the same injected presenter, so values typed or picked there reach the fragment
 * through it. Each dialog's title and options are put in its arguments bundle before show, read in
 * onCreate, and used in onCreateDialog.
 */
package pl.taltaza.motolog.app.ui.reminder.edit

import com.f2prateek.rx.preferences2.RxSharedPreferences
import timber.log.Timber
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxCompoundButton
import com.jakewharton.rxbinding2.widget.RxTextView
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.fuel.ActivityNavigator
import app.fuel.UnitFormatter
import databinding.ReminderEditBinding
import javax.inject.Inject
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.android.arch.dagger.BaseDialogFragment
import pl.taltaza.motolog.app.ui.common.BaseModelFragment
import pl.taltaza.motolog.app.ui.common.ModelPresenter
import pl.taltaza.motolog.app.ui.common.datepicker.DatePickerRelays
import pl.taltaza.motolog.app.ui.common.inputdialog.InputRepository
import pl.taltaza.motolog.app.ui.preference.PreferencesAddReminderActivity
import pl.taltaza.motolog.common.model.reminder.Reminder

class ReminderEditFragment : BaseModelFragment<Reminder>() {

    companion object {
        /**
         * GONE takes the views out of the layout instead of only hiding them, so nearby rows move
         * up; with no views passed, nothing changes.
         */
        fun setVisible(visible: Boolean, vararg views: View) {
            for (view in views) {
                view.visibility = if (visible) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Shows a list of period labels, and the click listener receives this fragment, so it can read
     * data and values.
     */
    class PeriodChoiceDialogFragment : BaseDialogFragment() {

        companion object {
            const val TITLE_EXTRA = "TITLE"
            const val VALUES_EXTRA = "VALUES"
            const val PERIOD_DATA_EXTRA = "PERIOD_DIALOG_DATA"
        }

        /**
         * Stays 0 until onCreate reads the argument.
         */
        var title: Int = 0
        var values: Array<CharSequence>? = null
        @Inject
        lateinit var reminderEditPresenter: ReminderEditPresenter
        @Inject
        lateinit var activityContext: Context
        @Inject
        lateinit var unitFormatter: UnitFormatter

        /**
         * Starts as an empty PeriodOptions, so it is never null even when the arguments lack the
         * extra.
         */
        var data: ReminderEditPresenter.PeriodOptions = ReminderEditPresenter.PeriodOptions()

        override fun inject(component: Any?) {
            (component as MotoActivityComponent).inject(this)
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Bundle.getInt returns 0 for a missing key, and the elvis covers missing arguments.
            title = arguments?.getInt(TITLE_EXTRA) ?: 0
            values = arguments?.getCharSequenceArray(VALUES_EXTRA)
            // Casting to a nullable type lets a missing extra fall back to the current data
            // instead of throwing.
            data = arguments?.getSerializable(PERIOD_DATA_EXTRA) as ReminderEditPresenter.PeriodOptions? ?: data
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            // Keeps the fragment instance across configuration changes, so title, values and data
            // do not have to be read again.
            retainInstance = true
            val activity = activity
            // With no activity attached, a plain Dialog on the injected context is returned, so
            // the method always returns a Dialog.
            if (activity == null) return Dialog(activityContext)
            return AlertDialog.Builder(
                activity,
                unitFormatter.resolveThemeAttribute(R.attr.alertDialogTheme, this.activity)
            )
                .setTitle(title)
                .setItems(values, PeriodDialogClickListener(this, 1))
                .setNegativeButton(getString(android.R.string.no), null)
                .create()
        }
    }

    /**
     * Asks for a numeric custom period value and lets the user switch its unit through a clickable
     * label.
     */
    class ValueInputDialogFragment : BaseDialogFragment() {

        companion object {
            const val TITLE_EXTRA = "TITLE"
        }

        var title: Int = 0
        @Inject
        lateinit var reminderEditPresenter: ReminderEditPresenter
        @Inject
        lateinit var activityContext: Context
        @Inject
        lateinit var unitFormatter: UnitFormatter

        override fun inject(component: Any?) {
            (component as MotoActivityComponent).inject(this)
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            title = arguments?.getInt(TITLE_EXTRA) ?: 0
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            retainInstance = true

            val view = LayoutInflater.from(activity).inflate(R.layout.dialog_input, null)
            val editText = view.findViewById<EditText>(R.id.fragment_input_editText)!!
            // Decimal digits are accepted, but without the signed flag the keyboard offers no
            // minus sign.
            editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            editText.setSelectAllOnFocus(true)

            // Prefill the input once with the current custom period value
            reminderEditPresenter.customPeriodValue.map { value -> value.toString() }.take(1L).bindToLifecycle()
                .subscribe({ editText.setText(it) }, { Timber.e(it) })
            // textChanges also emits the current text on subscribe, so the handler first receives
            // the prefilled value.
            RxTextView.textChanges(editText).bindToLifecycle()
                .subscribe({ ReminderEditObserver(this, 12).invoke(it) }, { it.printStackTrace() })

            val titleSubscriber = view.findViewById<TextView>(R.id.fragment_input_title_subscriber)!!
            reminderEditPresenter.observeCustomPeriodDialogUnitButtonText().bindToLifecycle()
                .subscribe({ titleSubscriber.text = it }, { Timber.e(it) })
            // The unit is read from the presenter's subject at the moment of each click, not when
            // the dialog was built.
            RxView.clicks(titleSubscriber).map { reminderEditPresenter.customPeriodUnit.value!! }.bindToLifecycle()
                .subscribe({ ReminderEditFunctions(reminderEditPresenter, 6).accept(it) }, { it.printStackTrace() })

            val activity = activity ?: return Dialog(activityContext)

            return AlertDialog.Builder(activity, unitFormatter.resolveThemeAttribute(R.attr.alertDialogTheme, this.activity))
                .setTitle(title)
                .setView(view)
                .setPositiveButton(getString(android.R.string.ok), PeriodDialogClickListener(this, 0))
                .setNegativeButton(getString(android.R.string.cancel), null)
                .create()
                .also { it.setOnShowListener { _ -> editText.requestFocus() } }
        }

        override fun onDismiss(dialog: DialogInterface) {
            super.onDismiss(dialog)
            // Hides the keyboard again after the input dialog closes.
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        }
    }

    lateinit var binding: ReminderEditBinding
    @Inject
    lateinit var rxSharedPreferences: RxSharedPreferences
    @Inject
    lateinit var reminderEditPresenter: ReminderEditPresenter
    @Inject
    lateinit var datePickerRelays: DatePickerRelays
    @Inject
    lateinit var utils: UnitFormatter
    @Inject
    lateinit var inputRepository: InputRepository

    /**
     * Read only by the save action, which refreshes the presenter only when this is true.
     */
    var showSoftKeyboard = false

    /**
     * The base class gets its presenter through this method.
     */
    override fun getModelPresenter(): ModelPresenter {
        return reminderEditPresenter
    }

    override fun inject(component: Any?) {
        (component as MotoActivityComponent).inject(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are never invoked for
        // this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.action_bar_edit, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ReminderEditBinding.inflate(inflater)

        // Keep the keyboard hidden unless the preference asks for it
        if (!(rxSharedPreferences.getBoolean(getString(R.string.preference_keyboard_reminders), false).get())) {
            // The preference is read synchronously with get(), so the keyboard is hidden by
            // default unless the preference is true.
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        }

        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Returns true whether or not refresh ran, so the event counts as handled either way.
            R.id.menu_action_save -> {
                if (showSoftKeyboard) {
                    reminderEditPresenter.refresh()
                }

                true
            }

            R.id.menu_action_settings -> {
                startActivity(Intent(activity, PreferencesAddReminderActivity::class.java))
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()

        // Subscribed in each onResume and bound to the lifecycle; observeOn puts delivery on the
        // main thread because the handler touches views.
        reminderEditPresenter.editModelFlowable.observeOn(AndroidSchedulers.mainThread()).bindToLifecycle()
            .subscribe(FunctionConsumer(ReminderEditObserver(this, 4), 4), Consumer { it.printStackTrace() }) // wires the rows, then showSoftKeyboard
    }

    /**
     * Returns the source bound to this fragment's lifecycle, without subscribing.
     */
    fun <T> bindSingle(source: Observable<T>) = source.bindToLifecycle()

    /**
     * Each emitted value is shown through its toString.
     */
    fun subscribeObservable(values: Observable<*>, label: TextView) = bindDateLabel(values.map { it.toString() }, label)

    fun showNotification(
        dateOption: ReminderEditPresenter.DateOption,
        tag: String,
        title: String
    ) {
        // Opens the input dialog with the option's current value as its text, the caller's tag and
        // the title.
        ActivityNavigator.showInputDialog(
            activity,
            2,
            dateOption.value.toString(),
            tag,
            "",
            title
        )
    }

    fun bindDateLabel(dateLabel: Observable<String>, label: TextView) {
        // Label updates are moved to the main thread, so the source may emit on any thread.
        dateLabel.observeOn(AndroidSchedulers.mainThread()).bindToLifecycle()
            .subscribe({ label.text = it }, { Timber.e(it) })
    }

    fun bindCheckBox(id: View, view: CheckBox, checkProgress: Consumer<in Boolean>) { // in
        // A click on the surrounding view toggles the checkbox, which then emits through
        // checkedChanges.
        RxView.clicks(id).bindToLifecycle()
            .subscribe({ view.toggle() }, { Timber.e(it) })
        val checkedChanges = RxCompoundButton.checkedChanges(view)
        // skipInitialValue keeps the state at subscription time from reaching checkProgress, so
        // only later toggles are reported.
        checkedChanges.skipInitialValue().bindToLifecycle()
            .subscribe(checkProgress, Consumer { Timber.e(it) })
    }

    fun bindCheckedState(observeIsOn: BehaviorSubject<Boolean>, view: CheckBox) {
        // A BehaviorSubject replays its latest value, so take(1) sets the initial state once and
        // later emissions do not override the user's toggles.
        observeIsOn.take(1L).observeOn(AndroidSchedulers.mainThread()).bindToLifecycle()
            .subscribe({ view.isChecked = it }, { Timber.e(it) })
    }

    fun showInputDialog(title: Int, tag: String) {
        // The title goes into arguments so a recreated dialog can read it again; with no
        // fragmentManager the function returns without showing anything.
        ValueInputDialogFragment()
            .apply {
                arguments = Bundle().apply {
                    putInt(ValueInputDialogFragment.TITLE_EXTRA, title)
                }
            }.also { it.show(fragmentManager ?: return, tag) }
    }

    fun showPeriodChoiceDialog(
        options: ReminderEditPresenter.PeriodOptions,
        title: Int, tag: String
    ) {
        // One label per option plus one extra string at the end, so three options give four
        // entries and the extra entry sits at index 3.
        val values = options.options.map { (it as ReminderEditPresenter.PeriodOption).label as CharSequence }
            .plus(getString(2131951828))
            .toTypedArray<CharSequence>()

        (activity as? BaseActivity)?.hideKeyboard()

        PeriodChoiceDialogFragment()
            .apply {
                arguments = Bundle().apply {
                    putInt(PeriodChoiceDialogFragment.TITLE_EXTRA, title)
                    putCharSequenceArray(PeriodChoiceDialogFragment.VALUES_EXTRA, values)
                    // The options are stored as Serializable so the dialog can rebuild data in
                    // onCreate.
                    putSerializable(PeriodChoiceDialogFragment.PERIOD_DATA_EXTRA, options)
                }
            }
            .also { it.show(fragmentManager ?: return, tag) }
    }
}
