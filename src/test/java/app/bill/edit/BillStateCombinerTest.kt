package app.bill.edit

import app.recurrence.Recurrence
import org.junit.Assert.assertEquals
import org.junit.Test

/** The recurrence rows of the bill form: which of them the repeat rule turns on. */
class BillStateCombinerTest {

    private fun state(level: Long, recurrence: Recurrence, amount: Boolean, rate: Boolean) =
        BillStateCombiner().apply(level, Pair(recurrence, ""), amount, rate)

    @Test
    fun repeatingBillEnablesPlannedRows() {
        assertEquals(Pair(true, true), state(0L, Recurrence.MONTHLY, false, true))
        // Without a repeat rule only the amount flag counts.
        assertEquals(Pair(false, false), state(0L, Recurrence.NONE, false, true))
        assertEquals(Pair(false, true), state(0L, Recurrence.NONE, true, false))
    }

    @Test
    fun levelTenOrAboveDisablesBoth() {
        assertEquals(Pair(false, false), state(10L, Recurrence.CUSTOM, true, true))
    }
}
