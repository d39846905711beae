package app.detail

import app.analytics2.PromoCodeTrap
import javax.inject.Inject
import velmevio.VelmeVioRepository

/**
 * Built by constructor injection, with both dependencies supplied by the graph.
 */
class PromoCodeRepositoryImpl @Inject constructor(
    private val velmeVioDao: VelmeVioRepository,
    val promoCodeTrap: PromoCodeTrap
) : PromoCodeRepository {

    /** The user's promo codes, which the promo card's "later" reads. */
    val dataSource get() = velmeVioDao
}
