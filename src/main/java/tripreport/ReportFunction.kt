/*
 * Produces report display values: a date-range label, a currency symbol, or a combined stream of
 * per-tag data. Kind 0 takes a Long, kind 1 a pair of vehicle and report currency codes, and any
 * other kind a list of tags. Because the result type differs by kind, callers cast it themselves.
 */
package tripreport

import android.text.format.DateUtils
import app.bill.timeline.BindingLambda
import app.ui.bind.MultiTypeHolder
import io.reactivex.Observable
import pl.taltaza.motolog.app.R

// One of several callbacks in a single class; [kind] picks which one runs.
class ReportFunction(val viewModel: TripReportDefPresenter, val kind: Int) : Function1<Any, Any> {
    override fun invoke(tagsJson: Any): Any {
        when (kind) {
            0 -> {
                val date = com.android.billingclient.api.y_2.m(tagsJson as Long)
                val from = date.y()
                val until = date.c0(1L).Q(1L).y()
                // Both ends use the same flags (date only, no year, abbreviated month) and are
                // joined with " - ".
                return DateUtils.formatDateTime(
                    viewModel.context,
                    from.u(),
                    DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NO_YEAR or DateUtils.FORMAT_ABBREV_MONTH
                ) + " - " + DateUtils.formatDateTime(
                    viewModel.context,
                    until.u(),
                    DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NO_YEAR or DateUtils.FORMAT_ABBREV_MONTH
                )

            }
            1 -> {
                val (vehicleCurrency, reportCurrency) = tagsJson as Pair<String, String>
                // An empty vehicle currency falls back to the report currency's symbol with no
                // warning. For (EUR, PLN) the EUR symbol is returned and a mixed-currency warning
                // naming both symbols goes to presetSelection. For (PLN, PLN) no warning is sent.
                val vehicleCurrencySymbol = if (vehicleCurrency.isEmpty()) {
                    viewModel.currencyFormatProvider.currencyFor(reportCurrency).symbol
                } else {
                    val symbol = viewModel.currencyFormatProvider.currencyFor(vehicleCurrency).symbol
                    if (vehicleCurrency.isNotEmpty() && vehicleCurrency != reportCurrency) {
                        viewModel.presetSelection.onNext(
                            viewModel.context.getString(
                                R.string.expense_rate_mixed_currencies_warning,
                                symbol,
                                viewModel.currencyFormatProvider.currencyFor(reportCurrency).symbol
                            )
                        )
                    }
                    symbol
                }
                return vehicleCurrencySymbol
            }
            else -> {
                val tags = tagsJson as List<String>

                // RxJava's combineLatest over no sources completes without emitting, so an empty
                // tag list gets a single empty list instead.
                return if (tags.isEmpty()) {
                    Observable.just(emptyList<Any>())
                } else {
                    // Each tag's stream joins its tags and fiscal rates through MultiTypeHolder.
                    // The outer combineLatest passes the per-tag results to BindingLambda through
                    // DelegatingCallback kind 6, and it emits nothing until every tag stream has
                    // emitted once.
                    Observable.combineLatest(
                        tags
                            .map { tag ->
                                val combined = Observable
                                    .combineLatest(
                                        viewModel.tagsFor(tag),
                                        viewModel.fiscalRatesFor(tag),
                                        MultiTypeHolder(
                                            15,
                                            tag,
                                            viewModel,
                                            false
                                        )
                                    )
                                combined
                            },
                        DelegatingCallback(BindingLambda(7), 6)
                    )
                }
            }
        }
    }
}
