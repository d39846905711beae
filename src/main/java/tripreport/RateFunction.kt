/*
 * Works on the fiscal-rate list the presenter holds for a currency code, either formatting one
 * entry's days or appending a new top entry. The two public constructors differ only in argument
 * order: (code, presenter) selects kind 0 and (presenter, code) selects kind 1, and both go
 * through the private constructor.
 */
package tripreport

import pl.taltaza.motolog.common.model.vehicle.Vehicle

// One of two callbacks in a single class; the constructor used picks which one runs.
class RateFunction : Function1<Any, Any> {

    val kind: Int
    val viewModel: TripReportDefPresenter
    val currencyCode: String

    constructor(currencyCode: String, viewModel: TripReportDefPresenter) : this(0, viewModel, currencyCode)
    constructor(viewModel: TripReportDefPresenter, currencyCode: String) : this(1, viewModel, currencyCode)

    private constructor(kind: Int, viewModel: TripReportDefPresenter, currencyCode: String) {
        this.kind = kind
        this.viewModel = viewModel
        this.currencyCode = currencyCode
    }

    override fun invoke(fiscalRates: Any): Any {
        when (kind) {
            0 -> {
                // Kind 0 matches entries by uuid against currencyCode and returns an empty string
                // when none matches.
                val defaultRate = (fiscalRates as List<FiscalRateEntry>).firstOrNull { it.uuid == currencyCode }

                return if (defaultRate == null) {
                    ""
                } else {
                    // The days value is converted to the preferred distance unit and then
                    // formatted with decimalFormat(0, true).
                    viewModel
                        .decimalFormatProvider
                        .decimalFormat(0, true)
                        .format(viewModel.utils.toPreferredDistance(defaultRate.days.toDouble())) ?: ""
                }
            }
            else -> {
                val vehicle = fiscalRates as Vehicle
                val defaultDistanceRate = viewModel.utils.fromPreferredDistance(10000.0).toLong()
                // Appends a new entry above the current highest limit
                viewModel.fiscalRatesFor(currencyCode).onNext(
                    viewModel.fiscalRatesFor(currencyCode).value?.let { rates ->
                        rates.toMutableList().apply {
                            val maxValue = rates.maxByOrNull { it.days }
                            // With existing days of 10000 and 20000 and a step of 10000, the new
                            // entry gets 30000. An empty list starts from 0, so the first entry
                            // equals the step. If the stream holds no value, an empty list is
                            // emitted and nothing is appended.
                            val newLimit = (maxValue?.days ?: 0L) + defaultDistanceRate
                            this.add(FiscalRateEntry(newLimit, 0.0, false, 0.0))
                        }
                    } ?: emptyList()
                )
                // The change is flagged as a custom preset, and Unit is returned because this kind
                // works by side effect.
                viewModel.markCustomPreset()
                return Unit
            }
        }
    }
}
