package app.detail

import android.content.Intent
import android.os.Bundle
import app.callbacks.BoundFunction
import app.repo.RxCallback
import io.reactivex.functions.Consumer as RxConsumer
import app.analytics2.PromoCodeTrapController as PromoCodeTrapImpl
import java.util.Locale
import pl.taltaza.motolog.app.ui.promocode.PromoCodeActivity

/**
 * Handles clicks on the buttons of a [PromoTrapViewHolder]. Instances are
 * attached when the view holder's views are created.
 *
 * Constructs a new [CardActionConsumer].
 */
internal class CardActionConsumer(
        type: Type,
        private val viewHolder: PromoTrapViewHolder,
) : RxConsumer<Any> {
    /**
     * The type of event to handle. To be checked in [accept].
     */
    private val type: Type = type

    @Throws(Throwable::class)
    override fun accept(something: Any) {
        when (type) {
            Type.MIGHT_BE_LATER -> {
                val presenter = viewHolder.presenter as PromoTrapPresenterImpl
                // Only the first item of the presenter's data source is taken, then handed to the
                // presenter.
                presenter.dataSource.observe().firstElement()
                    .subscribe(RxCallback(BoundFunction(presenter, 19), 6))
            }
            Type.TRACK_MY_RIDE -> {
                val analytics = (viewHolder.promoCodeTrap as PromoCodeTrapImpl).analytics
                val bundle = Bundle()
                // Default locale as text, e.g. "en_US" or "de", sent with the event.
                bundle.putString("LANGUAGE_CODE", Locale.getDefault().toString())
                analytics.tracker.logEvent(bundle, "P_CODE_TRAP_OK")

                val navigationHelper = viewHolder.navigationHelper
                // The event is logged before the promo code screen opens, on every click.
                viewHolder.activity.startActivity(
                    Intent(navigationHelper.activityContext(), PromoCodeActivity::class.java))
            }
        }
    }

    /**
     * Type of event to handle in [accept].
     */
    internal enum class Type {
        /**
         * Click handled by the card's presenter.
         */
        MIGHT_BE_LATER,

        /**
         * Click that opens the promo code screen.
         */
        TRACK_MY_RIDE,
    }
}
