package app.fuel2

import android.content.Context

/** The labels of the cost display modes, the same texts as CostDisplayMode's. */
object FillTextProvider {
    @JvmStatic
    fun getLabelText(context: Context): String = CostDisplayMode.QUANTITY_AND_PRICE.textProvider.invoke(context)

    @JvmStatic
    fun getQuantityAndTotalText(context: Context): String = CostDisplayMode.QUANTITY_AND_TOTAL_COST.textProvider.invoke(context)

    @JvmStatic
    fun getPriceAndTotalText(context: Context): String = CostDisplayMode.PRICE_AND_TOTAL_COST.textProvider.invoke(context)
}
