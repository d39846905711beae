/*
 * Three callbacks that push presenter output into a FiscalEditFragment: one sets the toolbar
 * subtitle, one replaces the adapter's items and one shows the message as a long toast.
 */
package tripreport

import android.widget.Toast
import app.recycler.ListItem
import pl.taltaza.motolog.app.ui.report.FiscalEditFragment

class ReportUiHandler(val reportFragment: FiscalEditFragment) : (String) -> Unit {
    override fun invoke(p1: String) {
        reportFragment.binding.toolbar.subtitle = p1
    }
}

class ReportItemsHandler(val reportFragment: FiscalEditFragment) : (List<ListItem>) -> Unit {
    override fun invoke(p1: List<ListItem>) {
        reportFragment.adapter.setItems(p1)
    }
}

class ReportToastHandler(val reportFragment: FiscalEditFragment) : (String?) -> Unit {
    override fun invoke(p1: String?) {
        Toast.makeText(reportFragment.context, p1, Toast.LENGTH_LONG).show()
    }
}
