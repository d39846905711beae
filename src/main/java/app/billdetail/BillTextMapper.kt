package app.billdetail

import org.threeten.bp.Period
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeParseException
import com.android.billingclient.api.ProductDetails
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import app.bill3.BillDetail
import app.billing.PurchaseViewModel
import app.changelog.formatDuration
import app.stats.BillDetRec

/**
 * The type of param depends on kind: a bill id String for 0, BillDetail for 1, BillDetailPresenter
 * for 2, PurchaseViewModel for 3, and B6.T_2 otherwise.
 */
class BillTextMapper(private val param: Any, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(o: Any?): Any? {
        var result: Any? = null
        when (kind) {
            // Uses the first record whose bill id equals param. With no match, c5.G_2.b is
            // returned instead.
            0 -> return (o as List<BillDetRec>).firstOrNull { (it.det.bill.id == param as String) }.let { if (it != null) Flowable.just(it) else Flowable.empty() }
            1 -> return Pair((param as BillDetail), (o as List<*>))
            2 -> {
                val bill = o as BillDetail
                val owner = param as BillDetailPresenter
                val billModel = bill.bill
                val attachments = owner.attachmentItemPresenter.renameAttachment(billModel.vehicleId, billModel.id)
                // Each attachment result is paired with this bill by a kind 1 mapper.
                return (attachments as Observable<Any?>).map { BillTextMapper(bill, 1).invoke(it)!! }.toFlowable(BackpressureStrategy.BUFFER)
            }
            3 -> {
                val pricingPhase = o as ProductDetails.PricingPhase
                val text = pricingPhase.billingPeriod
                // parses the billing period as an ISO-8601 period (years, months, weeks, days)
                        val period = try {
                            Period.parse(text)
                        } catch (e: DateTimeParseException) {
                            throw DateTimeParseException("Text cannot be parsed to a Period", text, 0, e)
                        }

                        val viewModel = param as PurchaseViewModel
                        // Mode 1 gives a slash suffix. Every other mode gives the duration in
                        // square brackets, joined with non-breaking spaces.
                        val recurrence = when (pricingPhase.recurrenceMode) {
                            1 -> {
                                val periodText = if (period.years == 1) {
                                    viewModel.context.getString(2131952864).lowercase(viewModel.locale)
                                } else if (period.months == 1) {
                                    viewModel.context.getString(2131952193).lowercase(viewModel.locale)
                                } else {
                                    period.formatDuration(viewModel.context)
                                }
                                "\u00a0/\u00a0" + periodText
                            }
                            2, 3 -> "\u00a0[" + period.formatDuration(viewModel.context) + "]"
                            else -> "\u00a0[" + period.formatDuration(viewModel.context) + "]"
                        }

                        return buildString {
                            append(pricingPhase.formattedPrice)
                            append(recurrence)
                            // pricingPhase.c is appended only when greater than 1; 0 or 1 adds
                            // nothing.
                            append(pricingPhase.billingCycleCount.takeIf { it > 1 }?.let { "\u00a0\u00d7\u00a0$it" } ?: "")
                        }
            }
            else -> {
                val date = o as ZonedDateTime
                // result stays null when date.m(param) is true, so callers must accept null.
                if (!date.isAfter(param as ZonedDateTime)) result = date.plusDays(1L)
                return result
            }
        }
    }
}
