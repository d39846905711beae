/*
 * Maps stream values by kind, using param as the extra input each kind needs. That input is a bill
 * id to find in a list, a BillDetail to pair a list with, the presenter whose attachments are
 * observed, a PurchaseViewModel for price text, or a date to compare against. Kind 2 builds on
 * kind 1 by mapping each attachment list to a Pair with the bill, the shape that
 * BillActionHandler2 kind 1 reads.
 */
package app.billdetail

import B6.Period
import Q4.BackpressureStrategy
import Q4.Flowable
import app.bill3.BillDetail
import app.billing.PurchaseViewModel
import app.changelog.formatDuration
import app.stats.BillDetRec
import com.google.android.gms.common.api.internal.H_2

class BillTextMapper(private val param: Any, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(o: Any?): Any? {
        var result: Any? = null
        when (kind) {
            // Returns a one-item Flowable of the first record whose bill id equals param, or
            // c5.G_2.b when none matches, an empty list included.
            0 -> return (o as List<BillDetRec>).firstOrNull { (it.det.bill.id == param as String) }.let { if (it != null) Flowable.z(it) else c5.G_2.b }
            1 -> return Pair((param as BillDetail), (o as List<*>))
            2 -> {
                val bill = o as BillDetail
                val owner = param as BillDetailPresenter
                val billModel = bill.bill
                val attachments = owner.attachmentItemPresenter.renameAttachment(billModel.vehicleId, billModel.id)
                return f5.G_2(attachments, H_2(BillTextMapper(bill, 1)), 2).O(BackpressureStrategy.BUFFER)
            }
            3 -> {
                val pricingPhase = o as com.android.billingclient.api.i
                val text = pricingPhase.b
                // parses the billing period as an ISO-8601 period (years, months, weeks, days)
                E6.d.f(text, "text")
                val matcher = Period.e.matcher(text)
                if (matcher.matches()) {
                    // Group 1 holds the sign and groups 2 to 5 the year, month, week and day
                    // parts; text that matches with none of them falls through to the throw at the
                    // end.
                    val negate = if ("-" == matcher.group(1)) -1 else 1
                    val yearsText = matcher.group(2)
                    val monthsText = matcher.group(3)
                    val weeksText = matcher.group(4)
                    val daysText = matcher.group(5)
                    if (yearsText != null || monthsText != null || weeksText != null || daysText != null) {
                        val period = try {
                            val years = Period.c(negate, text, yearsText)
                            val months = Period.c(negate, text, monthsText)
                            val weeks = Period.c(negate, text, weeksText)
                            Period.b(years, months, E6.d.g(Period.c(negate, text, daysText), E6.d.i(weeks, 7)))
                        } catch (e: NumberFormatException) {
                            // A number that fails to parse is rethrown as the same error type,
                            // with the original exception as its cause.
                            throw D6.z_2("Text cannot be parsed to a Period").initCause(e)
                        }

                        val viewModel = param as PurchaseViewModel
                        // Phase d selects the suffix: 1 gives the slash form, and every other
                        // value gives the bracketed duration.
                        val recurrence = when (pricingPhase.d) {
                            1 -> {
                                // A period whose a equals 1, or else whose b_3 equals 1, uses a
                                // fixed resource string lowercased in the view model's locale; any
                                // other period goes through formatDuration.
                                val periodText = if (period.a == 1) {
                                    viewModel.context.getString(2131952864).lowercase(viewModel.locale)
                                } else if (period.b_3 == 1) {
                                    viewModel.context.getString(2131952193).lowercase(viewModel.locale)
                                } else {
                                    period.formatDuration(viewModel.context)
                                }
                                "\u00a0/\u00a0" + periodText
                            }
                            2, 3 -> B6.d.p("\u00a0[", period.formatDuration(viewModel.context), "]")
                            else -> B6.d.p("\u00a0[", period.formatDuration(viewModel.context), "]")
                        }

                        return buildString {
                            append(pricingPhase.a)
                            append(recurrence)
                            // The count c is appended only when it is above 1, so a c of 0 or 1
                            // adds nothing.
                            append(pricingPhase.c.takeIf { it > 1 }?.let { B6.d.i(it, "\u00a0\u00d7\u00a0") } ?: "")
                        }
                    }
                }
                throw D6.z_2("Text cannot be parsed to a Period")
            }
            else -> {
                val date = o as B6.T_2
                // Yields null when m holds for the param date, otherwise the result of c0(1L).
                if (!date.m(param as B6.T_2)) result = date.c0(1L)
                return result
            }
        }
    }
}
