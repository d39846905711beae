/*
 * Dialog fragment that shows the SublimePicker repeat-option picker, preset to a recurrence read
 * from its arguments. onCreate restores the recurrence from its enum name, along with the rule
 * string. onCreateView maps the recurrence to a picker option and checks that the repeat picker is
 * enabled in the display options. It then initializes the picker with a RecurrenceListener built
 * around this dialog. The presenter is injected only when the component holder is a
 * MotoActivityComponent.
 */
package app.bill.edit

import android.animation.LayoutTransition
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions.InvalidOptionsException as PickerException
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import app.di2.UiComponent
import app.recurrence.Recurrence
import com.appeaser.sublimepickerlibrary.SublimePicker
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker
import pl.taltaza.android.arch.dagger.BaseDialogFragment
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject

internal class RecurrencePickerDialog : BaseDialogFragment() {

    lateinit var recurrence : Recurrence
    private lateinit var rRule      : String

    @Inject lateinit var presenter  : BillEditPresenter

    override fun inject(componentHolder: Any?) {
        (componentHolder as? MotoActivityComponent)?.let {
            presenter = (it as UiComponent).activityComponent.billEditPresenterProvider.get()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing arguments fall back to NONE and an empty rule; a name that is not a Recurrence
        // constant makes valueOf throw IllegalArgumentException.
        val recurrenceName = arguments?.getString(RECURRENCE_ARG) ?: "NONE"
        recurrence = Recurrence.valueOf(recurrenceName)
        rRule = arguments?.getString(R_RULE_ARG) ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val listener = RecurrenceListener(this)

        val sp = SublimePicker(context, null)

        val options = SublimeOptions()

        // Each Recurrence constant maps to the picker option of the same meaning, and the when is
        // exhaustive over the enum.
        var pickerToShow = when(recurrence) {
            Recurrence.NONE -> SublimeRecurrencePicker.RecurrenceOption.DOES_NOT_REPEAT
            Recurrence.DAILY -> SublimeRecurrencePicker.RecurrenceOption.DAILY
            Recurrence.WEEKLY -> SublimeRecurrencePicker.RecurrenceOption.WEEKLY
            Recurrence.MONTHLY -> SublimeRecurrencePicker.RecurrenceOption.MONTHLY
            Recurrence.YEARLY -> SublimeRecurrencePicker.RecurrenceOption.YEARLY
            Recurrence.CUSTOM -> SublimeRecurrencePicker.RecurrenceOption.CUSTOM
        }
        var rruleFromString: String? = rRule

        // Only a custom option keeps the rule; a custom option without a rule does not repeat
        if (pickerToShow != SublimeRecurrencePicker.RecurrenceOption.CUSTOM || !TextUtils.isEmpty(rruleFromString)) {
            // Example: WEEKLY with any rule shows WEEKLY and passes a null rule, while CUSTOM with
            // a non-empty rule keeps both.
            if (pickerToShow != SublimeRecurrencePicker.RecurrenceOption.CUSTOM) {
                rruleFromString = null
            }
        } else {
            // Example: CUSTOM with an empty rule becomes DOES_NOT_REPEAT with a null rule.
            pickerToShow = SublimeRecurrencePicker.RecurrenceOption.DOES_NOT_REPEAT
            rruleFromString = null
        }

        options.setRecurrenceParams(pickerToShow, rruleFromString)

        val pickerOptionsPickerToShow = SublimeOptions.Picker.REPEAT_OPTION_PICKER

        options.setPickerToShow(pickerOptionsPickerToShow)
        // The display options form a bit mask that the checks below read as 1 for the date picker,
        // 2 for the time picker and 4 for the repeat picker, so 4 enables the repeat picker alone.
        options.setDisplayOptions(4)

        // With the picker fixed to REPEAT_OPTION_PICKER and the mask set to 4, neither this check
        // nor the next one throws; they would throw only if either value changed.
        if(pickerOptionsPickerToShow == SublimeOptions.Picker.INVALID){
            throw PickerException("The picker set using setPickerToShow(Picker) cannot be null or Picker.INVALID.")
        }

        var isValidOption = false

        // The requested picker counts as valid only when its bit is set in the display options;
        // any other picker leaves isValidOption false.
        when(pickerOptionsPickerToShow) {
            SublimeOptions.Picker.DATE_PICKER -> if((options.displayOptions and 1) == 1) {
                isValidOption = true
            }
            SublimeOptions.Picker.TIME_PICKER -> if((options.displayOptions and 2) == 2) {
                isValidOption = true
            }
            SublimeOptions.Picker.REPEAT_OPTION_PICKER -> if((options.displayOptions and 4) == 4) {
                isValidOption = true
            }
            else -> {}
        }

        if(!isValidOption) throw PickerException("The picker you have requested to show(" +
                options.pickerToShow.name + ") is not activated. Use setDisplayOptions(int) to activate it, or " +
                "use an activated Picker with setPickerToShow(Picker).")

        // Applies the options to the picker: date, time and recurrence sections
        sp.initializePicker(options, listener)

        // The picker view itself becomes the dialog's content.
        return sp
    }

    companion object {
        /**
         * These argument keys are shared with BillEditClickHandler, which fills them.
         */
        const val RECURRENCE_ARG = "RECURRENCE_ARG"
        const val R_RULE_ARG = "R_RULE_ARG"
    }
}
