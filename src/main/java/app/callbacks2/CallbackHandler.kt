package app.callbacks2

import android.widget.TextView
import app.billing.PurchaseViewModel
import app.consumers.ButtonGroupBinding
import com.android.billingclient.api.QueryProductDetailsParams
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.auth.FirebaseAuth
import io.reactivex.MaybeEmitter
import io.reactivex.MaybeOnSubscribe
import io.reactivex.functions.Consumer
import pl.taltaza.motolog.app.dal.room.addresslookup.AddressLookup
import pl.taltaza.motolog.app.ui.onboarding.OnboardingFragment
import pl.taltaza.motolog.common.model.gasstation.TorraTro
import pl.taltaza.motolog.common.model.trip.Trip

/**
 * Shared callback of several features (R8 merged their lambdas into one class); [kind] selects the
 * handler, [target], [first] and [second] hold what it captured. It is built in two argument orders:
 * kind first (location field 12, trip location 13) or kind last (product details 12, e-mail sheet 5).
 */
class CallbackHandler private constructor(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    private val kindFirst: Boolean,
) : (Any?) -> Any?, Consumer<Any?>, MaybeOnSubscribe<Any?> {

    constructor(kind: Int, target: Any?, first: Any?) : this(kind, target, first, null, true)

    constructor(target: Any?, first: Any?, second: Any?, kind: Int) : this(kind, target, first, second, false)

    override fun accept(t: Any?) {
        invoke(t)
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p: Any?): Any? {
        if (kindFirst) {
            when (kind) {
                // LocationFieldViewHolder: each click result goes to the field's action with the holder.
                12 -> return (first as (Any?, Any?) -> Any?).invoke(target, p)

                // LocationLookupAction: the resolved location becomes the trip's start, its end or the
                // location of the looked-up pause, as the lookup says.
                13 -> {
                    val lookup = target as AddressLookup
                    val location = first as TorraTro
                    val trip = p as Trip
                    val place = when {
                        lookup.startLocation -> trip.locStart
                        lookup.endLocation -> trip.locEnd
                        else -> trip.pauses[lookup.pauseId]?.location
                    }
                    if (place != null) {
                        place.id = location.id
                        place.name = location.name
                        place.desc = location.desc
                    }
                    return trip
                }
            }
        } else if (kind == 5) {
            // Onboarding e-mail sheet: the typed address is looked up, the sheet closes and the
            // password dialog opens for it (as a new account when no sign-in method is known).
            val email = ((target as ButtonGroupBinding).editText as TextView).text.toString()
            val fragment = second as OnboardingFragment
            FirebaseAuth.getInstance().fetchSignInMethodsForEmail(email).addOnSuccessListener { result ->
                (first as BottomSheetDialog).dismiss()
                fragment.showEmailEntryDialog(email, result.signInMethods.isNullOrEmpty())
            }.addOnFailureListener { e ->
                ((target as ButtonGroupBinding).editText as TextView).error = e.localizedMessage
            }
            return Unit
        }
        return Unit
    }

    /**
     * PurchaseViewModel (kind 12, kind last): the product details of the subscription offers, from
     * the billing client.
     */
    override fun subscribe(emitter: MaybeEmitter<Any?>) {
        val viewModel = target as PurchaseViewModel
        viewModel.billingClient.queryProductDetailsAsync(first as QueryProductDetailsParams) { _, details ->
            emitter.onSuccess(details)
        }
    }
}
