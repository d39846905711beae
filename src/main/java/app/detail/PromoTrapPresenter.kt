package app.detail

/** The promo card's presenter: the promo code trap's answers over the user's promo codes (PromoCodeRepositoryImpl). */
interface PromoTrapPresenter

/** The promo card's presenter under its name in its implementation. */
typealias PromoCodeRepository = PromoTrapPresenter

typealias PromoTrapPresenterImpl = PromoCodeRepositoryImpl
