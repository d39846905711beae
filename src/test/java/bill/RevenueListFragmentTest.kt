/*
 * Seeds a signed-in account with one vehicle and two bills, an expense noted "oil change" and a
 * revenue noted "taxi fare", then opens the stats screen on its revenue tab. The account component
 * supplies the repositories and the presenter that selects the vehicle, and both bills are stored
 * before the activity starts. The page fills its list asynchronously, so the test pumps the main
 * looper until the revenue's note shows, then checks that the expense's note does not.
 */
package bill

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.bill.BillRepository
import app.stats.VehiclePresenter
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.ui.stat.StatTab
import pl.taltaza.motolog.app.ui.stat.StatsActivity
import pl.taltaza.motolog.common.model.bill.Bill
import pl.taltaza.motolog.common.model.bill.BillItem
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/** The stats screen's revenue page (RevenueListFragment) lists the vehicle's revenues, not its expenses. */
@RunWith(RobolectricTestRunner::class)
class RevenueListFragmentTest {

    /**
     * Gives each test a freshly started application with a signed-in account, which is what makes
     * currentAccountComponent usable below.
     */
    @get:Rule val start = AppStartRule(signedIn = true)

    /**
     * Runs every task queued on Robolectric's main looper so far; posted work such as list updates
     * does not run otherwise.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(check: () -> Boolean) {
        // Polls for at most 30 seconds, idling and sleeping 20 ms per round; on timeout it returns
        // quietly and leaves the failure to the assertion that follows.
        val until = System.currentTimeMillis() + 30_000
        while (!check() && System.currentTimeMillis() < until) { idle(); Thread.sleep(20) }
    }

    @Test
    fun theRevenuePageListsAStoredRevenueOnly() {
        val account = start.app.currentAccountComponent()
        // EUR matches the currency passed to each bill item below.
        val vehicle = Vehicle().apply { name = "Car"; currencyIsoSymbol = "EUR" }
        (account.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        (account.get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(vehicle)
        val bills = account.get(BillRepository::class.java) as BillRepository
        // Each pair is a bill id and its revenue flag: b1 is the expense, b2 the revenue.
        listOf("b1" to false, "b2" to true).forEach { (id, revenue) ->
            val bill = Bill.createForVehicle(vehicle, revenue).apply {
                // The notes are the only texts that tell the two rows apart in the assertion.
                this.id = id; note = if (revenue) "taxi fare" else "oil change"
                billItems.add(BillItem.create("Item", 1.0, 30.0, "EUR", 1.0, listOf<String>()))
            }
            // Blocks until each bill is stored, so both exist before the screen queries them.
            bills.save(bill).blockingAwait()
        }
        // The extras pick the vehicle and open the pager directly on the revenue tab.
        val intent = Intent(start.app, StatsActivity::class.java).putExtra("EXTRA_VEHICLE", vehicle).putExtra("EXTRA_PAGE_ID", StatTab.REVENUE.id)
        val activity = Robolectric.buildActivity(StatsActivity::class.java, intent).setup().get()
        idle()
        // single() fails if the activity holds no revenue page or more than one.
        val page = activity.supportFragmentManager.fragments.filterIsInstance<RevenueListFragment>().single()
        val list = page.binding.recyclerView as RecyclerView
        // Collects the text of every TextView under a view, depth first; a view that is neither a
        // TextView nor a group contributes nothing.
        fun texts(view: android.view.View): List<CharSequence> = (view as? TextView)?.let { listOf(it.text) } ?: (view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } }.orEmpty()
        // Reads only the list's attached children, so it sees only rows that have been laid out.
        fun rowText() = (0 until list.childCount).flatMap { texts(list.getChildAt(it)) }.joinToString()
        waitFor { rowText().contains("taxi fare") }
        // The expense's absence is checked only after the revenue row appeared, and the joined
        // text is the failure message.
        assertTrue(rowText(), rowText().contains("taxi fare") && !rowText().contains("oil change"))
    }
}
