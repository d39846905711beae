/*
 * Acts as a combine function for the bill presenter that works through side effects on its
 * subjects. The two-argument form sets the planned flag from the date; the three-argument form,
 * chosen by mode, adds a bill item or reports the save state.
 */
package app.bill.edit

import app.util.HashCombiner
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import java.util.UUID
import pl.taltaza.motolog.common.model.bill.BillItem

class BillSaveCombiner(private val presenter: BillEditPresenter, private val mode: Int) : BiFunction<Any, Any, Any>,
        Function3<Any, Any, Any, Any> {
    override fun apply(t1: Any, t2: Any): Any {
        val isSet = t2 as Boolean
        val date = t1 as Long
        // Only an unset flag is filled: a date after now makes the bill planned.
        if (!isSet) {
            presenter.amountSubject.onNext(date > System.currentTimeMillis())
        }
        return Unit
    }

    override fun apply(t1: Any, t2: Any, t3: Any): Any {
        when (mode) {
            0 -> {
                val rate = t3 as Double
                val label = t2 as String
                // Mode 0 mutates the incoming list and republishes that same list to
                // fileIdsSubject.
                val items = t1 as MutableList<Any>
                val item = BillItem.create(label)
                item.currencyRate = rate
                items.add(
                    PlanSummary(
                        TagPairItem(
                            UUID.randomUUID().toString(),
                            ArrayList()
                        ), arrayListOf(BillItemWrapper(item))
                    )
                )
                presenter.fileIdsSubject.onNext(items)
                return Unit
            }
            else -> {
                val rateFlag = t3 as Boolean
                val amountFlag = t2 as Boolean
                val enabled = (t1 as Pair<*, *>).second as Boolean
                if (enabled) {
                    if (amountFlag) {
                        HashCombiner.signal(presenter.pauseFlag)
                    }
                    if (rateFlag) {
                        HashCombiner.signal(presenter.reviewFlag)
                    }

                    HashCombiner.signal(presenter.saveFlag)
                }
                // Emits the inverse of the enabled flag, after firing the pause, review and save
                // signals its flags call for.
                return !enabled
            }
        }
    }
}
