/*
 * Runs one bill-saving step for BillEditPresenter, picked by the index fixed at construction.
 * Index 0 logs an analytics event, and index 1 returns revenue or ordinary vehicle tags. Any other
 * index takes the Vehicle and fills the presenter's bill from the presenter's subjects, with
 * fallbacks where they give null: date, planned flag, recurrence, mileage, note, items with their
 * tags, currency and rate. It then saves the bill and chains a new index-0 action.
 */
package app.bill.edit

import android.os.Bundle
import app.bill.BillRepository2
import app.fuel.TagSelector
import app.fuel.toDoubleOrDefault
import app.recurrence.Recurrence
import app.rxutil.createPairSecond
import app.trip3.BaseTripRepository
import app.trip3.CombinedTripRepository
import java.util.UUID
import pl.taltaza.motolog.common.model.bill.BillItem
import pl.taltaza.motolog.common.model.vehicle.Vehicle

class BillSaveAction(private val presenter: BillEditPresenter, private val index: Int) : Function1<Any, Any?> {

    override fun invoke(p1: Any): Any? {
        when (index) {
            0 -> {
                (p1 as Boolean).apply {
                    // Only false logs BILL_ADDED; true returns Unit without logging.
                    if (!this) {
                        presenter.analytics.tracker.log(Bundle(), "BILL_ADDED")
                    }
                }
            }
            1 -> {
                // This branch alone returns the repository's result instead of Unit. True selects
                // the revenue tag type.
                return (presenter.billRepository as BillRepository2).tagCustomDao.tagsOfType(if (p1 as Boolean) "vehicle_revenue_tag" else "vehicle_tag", TagSelector(9))
            }
            else -> {
                val vehicle = p1 as Vehicle
                with(presenter) {
                    with(bill) {
                        // A missing date falls back to the current time in milliseconds, and a
                        // missing planned flag falls back to true.
                        date = subjectForTag("").Q()?:System.currentTimeMillis()
                        planned = amountSubject.Q()?:true
                    }

                    dateSubject.Q()?.let { recurrencePair ->
                        val recurrence = recurrencePair.first
                        val recRule = recurrencePair.second
                        // rateStr holds a Boolean, defaulting to true, that is stored as
                        // recPlanned.
                        val rateStr = rateSubject.Q()?:true
                        // takeIf turns an empty recId into null, so an empty id counts as no
                        // series.
                        val recId = bill.recId.takeIf { it.isNotEmpty() }
                        if (recId != null) {
                            // existing series: propagate changed recurrence settings to every bill in it
                            if (bill.recurrence != recurrence || bill.recRule != recRule || bill.recPlanned != rateStr) {
                                // Only when a setting changed are the vehicle's bills loaded and
                                // updated by RecurrenceUpdater. The comparison must see the bill's
                                // old values, which is why the assignments below come after it.
                                c5.D_2((billRepository as CombinedTripRepository).observeBills(bill.vehicleId))
                                        .a(FunctionAdapter(RecurrenceUpdater(recId, recurrence, recRule, rateStr, presenter), 16))
                            }
                        } else if (recurrence != Recurrence.NONE) {
                            // A new series gets a random UUID only for a recurrence other than
                            // NONE. With NONE and no recId, none is created.
                            bill.recId = UUID.randomUUID().toString()
                        }

                        bill.recurrence = recurrence
                        bill.recRule = recRule
                        bill.recPlanned = rateStr
                    }

                    val items = ArrayList<BillItem>()
                    loadingSubject.Q()?.forEach { item ->
                        when (item) {
                            is TaskItem -> {
                                val mileage = toDoubleOrDefault(item.mileageSubject.Q(), 0.0)
                                // Rounds to two decimals using round-half-even: 7.125 × 100 =
                                // 712.5, rint gives 712, and dividing by 100 gives 7.12. The value
                                // defaults to 0.0.
                                bill.mileage = Math.rint(mileage * 100.0) / 100.0
                            }
                            is PrimaryMapper -> {
                                bill.note = item.noteSubject.Q()?:""
                            }
                        }
                    }
                    // Each item's tags are cleared and refilled from its own section's tags,
                    // skipping empty names. Items from every section are collected in order.
                    fileIdsSubject.Q()?.forEach { f ->
                        f.items.map { it.billItem }.forEach { billItem ->
                            billItem.tags.clear()
                            f.source.tagSubject.Q()?.filter { it.name.isNotEmpty() }?.forEach {
                                billItem.putTag(it)
                            }
                            items.add(billItem)
                        }
                    }
                    for (billItem in items) {
                        // Every item gets the same currency and rate. Without a chosen currency
                        // the vehicle's currency is used, and without a rate 1.0 is used.
                        billItem.currencyIsoSymbol = currencyPresenter.dateSubject.Q()?:vehicle.currencyIsoSymbol
                        billItem.currencyRate = currencyPresenter.timeSubject.Q()?:1.0
                    }

                    bill.billItems = items

                    (billRepository as BaseTripRepository).save(bill).b(EmptyListError(presenter)).h()

                    tagsSubject.createPairSecond(tagsSubject).a(FunctionAdapter(BillSaveAction(presenter, 0), 12))
                }
            }
        }
        return Unit
    }
}
