package app.ui.promocode

/** what the promo code form's row asks of the screen's view model (PromoCodeViewModel). */
interface ListItemWrapper {
    /** Sends the three keywords the user entered. */
    fun applyPromoCode(text1: String, text2: String, text3: String)
}
