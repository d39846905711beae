package app.callbacks2

import android.view.ViewGroup
import app.recycler.ListItem
import pl.taltaza.motolog.app.R

/**
 * The "add attachment" row that closes an attachment list. [bindingProvider] builds the row's view
 * holder for the list.
 */
class AddAttachmentHeaderItem(val bindingProvider: (ViewGroup) -> Any) : ListItem {

    override fun getLayoutId(): Int = R.layout.vehicle_details_attachment_header

    override fun id(): String = "addAttachmentHeader"

    override fun getViewProvider(): Any? = { parent: ViewGroup -> bindingProvider.invoke(parent) }
}
