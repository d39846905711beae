package pl.taltaza.motolog.app.ui.bill.model

import java.io.Serializable

/** A bill item as the bill details show it: formatted price, currency and quantity. */
data class Item(
    val name: String,
    val pricePretty: String,
    val currency: String,
    val quantity: String,
    val priceWithUnit: String
) : Serializable
