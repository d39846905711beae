package app.bill.edit

import android.animation.LayoutTransition
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.di.BaseComponent
import app.di.support.PickerException
import app.di2.MotoActivityComponent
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

    override fun inject(componentHolder: BaseComponent?) {
        (componentHolder as? MotoActivityComponent)?.let {
            presenter = (it as UiComponent).activityComponent.billEditPresenterProvider.get()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing recurrence argument falls back to NONE; a name that is not a Recurrence value
        // makes valueOf throw IllegalArgumentException.
        val recurrenceName = arguments?.getString(RECURRENCE_ARG) ?: "NONE"
        recurrence = Recurrence.valueOf(recurrenceName)
        // A missing rule becomes an empty string, which the CUSTOM check below treats as having no
        // rule.
        rRule = arguments?.getString(R_RULE_ARG) ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val listener = RecurrenceListener(this)

        // The picker is built in code with no attribute set instead of being inflated from a
        // layout.
        val sp = SublimePicker(context, null)

        val options = SublimeOptions()

        // Each Recurrence maps to the picker option of the same meaning; adding a Recurrence value
        // breaks this exhaustive when until it is mapped.
        var pickerToShow = when(recurrence) {
            Recurrence.NONE -> SublimeRecurrencePicker.b.DOES_NOT_REPEAT
            Recurrence.DAILY -> SublimeRecurrencePicker.b.DAILY
            Recurrence.WEEKLY -> SublimeRecurrencePicker.b.WEEKLY
            Recurrence.MONTHLY -> SublimeRecurrencePicker.b.MONTHLY
            Recurrence.YEARLY -> SublimeRecurrencePicker.b.YEARLY
            Recurrence.CUSTOM -> SublimeRecurrencePicker.b.CUSTOM
        }
        var rruleFromString: String? = rRule

        // Only a custom option keeps the rule; a custom option without a rule does not repeat
        if (pickerToShow != SublimeRecurrencePicker.b.CUSTOM || !TextUtils.isEmpty(rruleFromString)) {
            if (pickerToShow != SublimeRecurrencePicker.b.CUSTOM) {
                rruleFromString = null
            }
        } else {
            pickerToShow = SublimeRecurrencePicker.b.DOES_NOT_REPEAT
            rruleFromString = null
        }

        options.v = pickerToShow
        options.w = rruleFromString

        val pickerOptionsPickerToShow = SublimeOptions.b.REPEAT_OPTION_PICKER

        options.y = pickerOptionsPickerToShow
        // Display flags are bits: 1 date, 2 time, 4 recurrence. The value 4 turns on only the
        // recurrence section, which the check below requires for REPEAT_OPTION_PICKER.
        options.a = 4

        // With REPEAT_OPTION_PICKER and flag 4 set above, both checks pass.
        if(pickerOptionsPickerToShow == SublimeOptions.b.INVALID){
            throw PickerException("The picker set using setPickerToShow(Picker) cannot be null or Picker.INVALID.")
        }

        var isValidOption = false

        when(pickerOptionsPickerToShow) {
            SublimeOptions.b.DATE_PICKER -> if((options.a and 1) == 1) {
                isValidOption = true
            }
            SublimeOptions.b.TIME_PICKER -> if((options.a and 2) == 2) {
                isValidOption = true
            }
            SublimeOptions.b.REPEAT_OPTION_PICKER -> if((options.a and 4) == 4) {
                isValidOption = true
            }
            else -> {}
        }

        if(!isValidOption) throw PickerException("The picker you have requested to show(" +
                options.y.name + ") is not activated. Use setDisplayOptions(int) to activate it, or " +
                "use an activated Picker with setPickerToShow(Picker).")

        // Applies the options to the picker: date, time and recurrence sections
        sp.t = options
        sp.s = listener
        // A CHANGING transition animates size changes as sections appear or disappear.
        if (options.t) {
            val transition = LayoutTransition()
            transition.enableTransitionType(LayoutTransition.CHANGING)
            sp.layoutTransition = transition
        } else {
            sp.layoutTransition = null
        }

        val pickerOptions = sp.t
        val displayOptions = pickerOptions.a
        val showDate = (displayOptions and 1) == 1
        sp.w = showDate
        sp.x = (displayOptions and 2) == 2
        sp.y = (displayOptions and 4) == 4

        if (showDate) {
            val datePicker = sp.q
            val startDate = Calendar.getInstance(Locale.getDefault())
            // A value of -1 in year, month or day means unset; then today's date is used and
            // written back into the options.
            if (pickerOptions.b_3 != -1 && pickerOptions.c != -1 && pickerOptions.d != -1) {
                startDate.set(pickerOptions.b_3, pickerOptions.c, pickerOptions.d)
            } else {
                pickerOptions.b_3 = startDate.get(Calendar.YEAR)
                pickerOptions.c = startDate.get(Calendar.MONTH)
                pickerOptions.d = startDate.get(Calendar.DAY_OF_MONTH)
            }
            val endDate = Calendar.getInstance(Locale.getDefault())
            if (pickerOptions.e != -1 && pickerOptions.f != -1 && pickerOptions.o != -1) {
                endDate.set(pickerOptions.e, pickerOptions.f, pickerOptions.o)
            } else {
                pickerOptions.e = endDate.get(Calendar.YEAR)
                pickerOptions.f = endDate.get(Calendar.MONTH)
                pickerOptions.o = endDate.get(Calendar.DAY_OF_MONTH)
            }
            datePicker.b(com.appeaser.sublimepickerlibrary.datepicker.k_2(startDate, endDate), sp.t.x, sp)

            val dateOptions = sp.t
            // Long.MIN_VALUE marks an unset bound, and the picker keeps its default limit.
            val dateRange = longArrayOf(dateOptions.r, dateOptions.s)
            val minDate = dateRange[0]
            if (minDate != Long.MIN_VALUE) {
                sp.q.setMinDate(minDate)
            }
            val maxDate = dateRange[1]
            if (maxDate != Long.MIN_VALUE) {
                sp.q.setMaxDate(maxDate)
            }
            sp.q.setValidationCallback(sp)
            sp.b_3.visibility = if (sp.y) View.VISIBLE else View.GONE
        } else {
            // Without the date flag the date view is detached and its reference cleared, so later
            // code checks sp.w before using sp.q.
            sp.a.removeView(sp.q)
            sp.q = null
        }

        if (sp.x) {
            val timeOptions = sp.t
            // If either the hour or the minute is unset (-1), both take the current time.
            if (timeOptions.p == -1 || timeOptions.q == -1) {
                val now = Calendar.getInstance(Locale.getDefault())
                timeOptions.p = now.get(Calendar.HOUR_OF_DAY)
                timeOptions.q = now.get(Calendar.MINUTE)
            }
            val time = intArrayOf(timeOptions.p, timeOptions.q)
            sp.r.setCurrentHour(time[0])
            sp.r.setCurrentMinute(time[1])
            sp.r.setIs24HourView(sp.t.u)
            sp.r.setValidationCallback(sp)
            sp.c.visibility = if (sp.y) View.VISIBLE else View.GONE
        } else {
            sp.a.removeView(sp.r)
            sp.r = null
        }

        val switcherCallback = sp.D
        if (sp.w && sp.x) {
            sp.u.a(true, switcherCallback)
        } else {
            sp.u.a(false, switcherCallback)
        }

        // With neither date nor time shown, their shared container is removed and both references
        // cleared.
        if (!sp.w && !sp.x) {
            sp.removeView(sp.a)
            sp.a = null
            sp.u = null
        }

        val recurrenceOptions = sp.t
        val recurrenceOption = recurrenceOptions.v
        // A null option falls back to DOES_NOT_REPEAT and a null rule to an empty string; the rule
        // here is null unless the choice was CUSTOM with a rule.
        sp.e = recurrenceOption ?: SublimeRecurrencePicker.b.DOES_NOT_REPEAT
        sp.f = recurrenceOptions.w ?: ""

        if (sp.y) {
            // The recurrence section starts from the selected date when the date picker exists,
            // otherwise from the current time.
            val calendar = if (sp.w) {
                sp.q.getSelectedDate().c()
            } else {
                Calendar.getInstance(Locale.getDefault())
            }
            sp.d_3.a(sp.C, sp.e, sp.f, calendar.timeInMillis)
        } else {
            sp.removeView(sp.d_3)
            sp.d_3 = null
        }

        sp.o = sp.t.y
        sp.p = SublimeOptions.b.INVALID
        sp.a()

        return sp
    }

    companion object {
        const val RECURRENCE_ARG = "RECURRENCE_ARG"
        const val R_RULE_ARG = "R_RULE_ARG"
    }
}
