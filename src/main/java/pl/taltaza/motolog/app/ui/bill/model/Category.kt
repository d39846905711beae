package pl.taltaza.motolog.app.ui.bill.model

import java.io.Serializable

/**
 * One group of a bill's items (by tag, or the items' tags joined) with their summed cost;
 * BillDetailMapper fills the totals and their display texts.
 */
data class Category(
    val name: String,
    var cost: Double = 0.0,
    val items: MutableList<Item> = ArrayList(),
    var costPretty: String = "",
    var currency: String = "",
    var costWithUnit: String = ""
) : Serializable
