package app.fuel2

import android.content.Context

/**
 * Each label joins two string resources with " | ". QUANTITY_AND_TOTAL_COST and
 * PRICE_AND_TOTAL_COST share one icon resource.
 */
enum class CostDisplayMode(
  val textProvider: Function1<Context, String>,
  val iconResId: Int
) {
  /** Wyświetla ilość i cenę jednostkową. */
  QUANTITY_AND_PRICE({ context: Context ->
    context.getString(2131952537) + " | " + context.getString(2131951932)
  }, 2131231010),


  /** Wyświetla ilość i kwotę całkowitą. */
  QUANTITY_AND_TOTAL_COST({ context: Context ->
    context.getString(2131952537) + " | " + context.getString(2131952744)
  }, 2131231013),

  /** Wyświetla cenę jednostkową i kwotę całkowitą. */
  PRICE_AND_TOTAL_COST({ context: Context ->
    context.getString(2131951932) + " | " + context.getString(2131952744)
  }, 2131231013);
}
