/*
 * Routes callback values to a handler object picked by an integer kind. The constructor stores an
 * untyped target and the kind. accept serves the kinds that consume a value, and apply serves the
 * kinds that return one. Each branch casts the target to the type its kind expects. Kind 14 is the
 * largest case: it checks a three-field promo code form and, when the form is valid, sends the
 * request with two more dispatchers of kinds 12 and 13 attached to it.
 */
package app.units2

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatEditText
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.lists.ListMapper
import app.mapping.ValueMapper
import app.report.trip.TripFilterAction
import app.report.trip.TripFilterViewHolder
import app.reports.VehicleLambda
import app.results.ResultMapper
import app.settings.PreferenceCallback
import app.ui.input.InputErrors
import app.ui.promocode.PromoCodeFormViewHolder
import app.ui.promocode.PromoCodeResultHandler
import app.ui.promocode.PromoCodeViewModel
import com.google.android.material.textfield.TextInputLayout
import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.motolog.common.model.velmevio.GetPromoCodeRequest
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The kind must match the target's type for the method being called. A mismatched pair is not
 * caught at construction and only fails with ClassCastException at the cast.
 */
class ActionDispatcher(
    private val target: Any,
    private val kind: Int
) : W4.e<Any?>, W4.l_2<Any, Any?> {

    /**
     * Any kind not listed here falls to the final branch and casts the target to TripFilterAction.
     * That includes every kind that only apply handles.
     */
    override fun accept(value: Any?) {
        when (kind) {
            0 -> (target as PreferenceCallback).invoke(value)
            2 -> (target as VehicleAction).invoke(value)
            3 -> (target as VehicleAction).invoke(value)
            6 -> (target as VehicleAction).invoke(value)
            10 -> (target as PreferenceCallback).invoke(value)
            12 -> (target as PromoCodeResultHandler).invoke(value)
            13 -> (target as PromoCodeResultHandler).invoke(value)
            14 -> {
                val holder = target as PromoCodeFormViewHolder
                val firstValue = (holder.binding.firstInput as AppCompatEditText).text.toString()
                val binding = holder.binding
                val secondValue = (binding.secondInput as AppCompatEditText).text.toString()
                val thirdValue = (binding.thirdInput as AppCompatEditText).text.toString()
                // Each field needs at least three characters
                val firstValid = firstValue.length >= 3
                val secondValid = secondValue.length >= 3
                val thirdValid = thirdValue.length >= 3
                // Each invalid field is marked on its own instead of stopping at the first one.
                // For example, inputs "ab", "abc", "abcd" mark only the first layout, while "ab",
                // "x", "abcd" mark two; in both cases nothing is submitted.
                if (!firstValid) {
                    InputErrors.markInvalid(binding.firstLayout as TextInputLayout)
                }
                if (!secondValid) {
                    InputErrors.markInvalid(binding.secondLayout as TextInputLayout)
                }
                if (!thirdValid) {
                    InputErrors.markInvalid(binding.thirdLayout as TextInputLayout)
                }
                // Submission starts only when all three fields pass. The button is disabled and
                // the progress bar shown before the request is built. The keyboard is hidden only
                // if the holder's activity is a BaseActivity.
                if (firstValid && secondValid && thirdValid) {
                    (binding.submitButton as Button).isEnabled = false
                    (binding.progressBar as ProgressBar).visibility = View.VISIBLE
                    (holder.activity as? BaseActivity)?.hideKeyboard()
                    val viewModel = holder.promoCodePresenter as PromoCodeViewModel
                    val analytics = viewModel.analytics
                    // The analytics event carries the default locale's string form, such as
                    // "en_US", under LANGUAGE_CODE.
                    val bundle = Bundle()
                    bundle.putString("LANGUAGE_CODE", Locale.getDefault().toString())
                    analytics.logger.logEvent(bundle, "P_CODE_TRAP_VALID_SUBMIT")
                    val requestId = viewModel.requestId.toString()
                    val request = GetPromoCodeRequest(requestId, firstValue, secondValue, thirdValue)
                    // The two dispatchers passed to the final call wrap PromoCodeResultHandler in
                    // modes 0 and 1, with kinds 12 and 13, which accept forwards straight to that
                    // handler.
                    viewModel.promoCodeApi.getPromoCode(request)
                        .M(10L, TimeUnit.SECONDS)
                        .I(r5.a_2.c)
                        .e(viewModel.scopeProvider())
                        .c(
                            ActionDispatcher(PromoCodeResultHandler(viewModel, 0), 12),
                            ActionDispatcher(PromoCodeResultHandler(viewModel, 1), 13)
                        )
                }
            }
            19 -> (target as TripFilterAction).invoke(value)
            // Kind 20 ignores the value and opens navigation with the holder's activity and its
            // binding's coordinator layout.
            20 -> {
                val fragment = target as TripFilterViewHolder
                val navigationHelper = fragment.navigationHelper
                val activity = fragment.activity
                val binding = fragment.binding
                val coordinator = binding.coordinator as CoordinatorLayout
                navigationHelper.openWithCoordinator(activity, coordinator)
            }
            21 -> (target as TripFilterAction).invoke(value)
            22 -> (target as TripFilterAction).invoke(value)
            23 -> (target as TripFilterAction).invoke(value)
            24 -> (target as TripFilterAction).invoke(value)
            25 -> (target as TripFilterAction).invoke(value)
            else -> (target as TripFilterAction).invoke(value)
        }
    }

    /**
     * As in accept, any unlisted kind reaches the last branch, which here casts the target to
     * ResultMapper. Kind 28 and the fallback do the same work.
     */
    override fun apply(value: Any): Any? {
        return when (kind) {
            1 -> (target as VehicleAction).invoke(value)
            4 -> (target as VehicleLambda).invoke(value)
            5 -> (target as VehicleAction).invoke(value)
            7 -> (target as VehicleLambda).invoke(value)
            8 -> (target as VehicleLambda).invoke(value)
            9 -> (target as VehicleAction).invoke(value)
            11 -> (target as ValueMapper).invoke(value)
            15 -> (target as ValueMapper).invoke(value)
            16 -> (target as ValueMapper).invoke(value)
            17 -> (target as ValueMapper).invoke(value)
            18 -> (target as ListMapper).invoke(value)
            27 -> (target as ValueMapper).invoke(value)
            28 -> (target as ResultMapper).invoke(value)
            else -> (target as ResultMapper).invoke(value)
        }
    }
}
