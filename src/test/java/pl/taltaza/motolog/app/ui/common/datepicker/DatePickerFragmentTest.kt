/*
 * Tests DatePickerFragment through show(). It hosts the fragment in a bare FragmentActivity with a
 * DATE argument of 0, gives it the relays and a UnitFormatter, shows it under a tag and idles the
 * looper. Each test subscribes to the relays before showing, then presses a dialog button and
 * checks which relay emitted.
 */
package pl.taltaza.motolog.app.ui.common.datepicker

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.fuel.UnitFormatter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import pl.taltaza.motolog.app.ui.common.injectUnitFormatter

/** A picked day reaches the screen that asked for it as that day's local midnight; cancelling sends only a dismissal. */
@RunWith(RobolectricTestRunner::class)
class DatePickerFragmentTest {

    private fun show(relays: DatePickerRelays, tag: String): DatePickerFragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val picker = DatePickerFragment().apply {
            arguments = Bundle().apply { putLong("DATE", 0L) }
            this.relays = relays
        }
        injectUnitFormatter(picker, UnitFormatter())
        // The tag is the key that dateEventsFor filters on, so it must match the one subscribed
        // to.
        picker.show(activity.supportFragmentManager, tag)
        ShadowLooper.idleMainLooper()
        return picker
    }

    @Test
    fun pickedDayArrivesAsLocalMidnight() {
        val relays = DatePickerRelays()
        val starts = relays.dateEventsFor("PERIOD_START").test()
        val dismissals = relays.dismissEvents.test()
        val picker = show(relays, "PERIOD_START")

        val dialog = picker.dialog as DatePickerDialog
        // DatePickerDialog months start at 0, so month index 2 is the third month, which LocalDate
        // numbers as 3 below.
        dialog.updateDate(2024, 2, 15)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()

        // The expected value is the start of that day in the system default zone, in epoch
        // milliseconds.
        val midnight = LocalDate.of(2024, 3, 15).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        starts.assertValue(midnight)
        dismissals.assertNoValues()
    }

    @Test
    fun cancellingSendsOnlyADismissal() {
        val relays = DatePickerRelays()
        val starts = relays.dateEventsFor("PERIOD_START").test()
        val dismissals = relays.dismissEvents.test()
        val picker = show(relays, "PERIOD_START")

        (picker.dialog as DatePickerDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()

        starts.assertNoValues()
        // Exactly one dismissal for one cancel.
        assertEquals(1, dismissals.valueCount())
    }
}
