/*
 * Builds the fiscal-rate stream for [key] and maps each emission through a callback carrying the
 * label and a number format for the vehicle's currency. Kind 0 takes the format from
 * decimalFormatFor and maps through ActionLambda, reached via DelegatingCallback kind 2. Any other
 * kind maps through TaskLambda, reached via DelegatingCallback kind 1, with a format cached in
 * rawFormats.
 */
package tripreport

import app.callbacks2.TaskLambda
import app.lambda.ActionLambda
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import java.text.DecimalFormat

// One of two callbacks in a single class; [kind] picks which one runs.
class CurrencyFormatFunction(
    val viewModel: TripReportDefPresenter,
    val key: String,
    val label: String,
    val kind: Int
) :
    Function1<Any, Any> {
    override fun invoke(vehicle: Any): Any {
        vehicle as Vehicle
        when (kind) {
            0 -> {
                return viewModel.fiscalRatesFor(key)
                    .map(
                        DelegatingCallback(
                            ActionLambda(
                                25,
                                label,
                                viewModel.currencyFormatProvider.decimalFormatFor(vehicle.currencyIsoSymbol)
                            ), 2)
                    )

            }
            else -> {
                // getOrPut builds the format only the first time a currency symbol is seen, so
                // later vehicles with that currency reuse the same DecimalFormat.
                return viewModel.fiscalRatesFor(key)
                    .map(
                        DelegatingCallback(
                            TaskLambda(
                                label, viewModel.currencyFormatProvider.rawFormats.getOrPut(vehicle.currencyIsoSymbol) {
                                    // Currency's own fraction digits, then up to four optional ones
                                    val defaultFractionDigits = viewModel.currencyFormatProvider.currencyFor(vehicle.currencyIsoSymbol).defaultFractionDigits
                                    // Two default fraction digits give the pattern 0.00####, and
                                    // zero digits give 0.####.
                                    DecimalFormat(
                                        if (defaultFractionDigits == 0) "0." + "#".repeat(4)
                                        else "0." + "0".repeat(defaultFractionDigits) + "#".repeat(4)
                                    )
                                }, viewModel, 22), 1
                    ))
            }
        }
    }
}
