/*
 * Converts finance data for AbstractChartAxis in one of two ways chosen by mode: mode 0 maps label
 * strings to color resources, and any other mode reduces entries to one Float per label.
 */
package app.screen

import pl.taltaza.motolog.app.R

class SeriesValueMapper(private val owner: AbstractChartAxis, private val mode: Int) :
    Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        val keys = p1 as List<*>
        return when (mode) {
            // An empty label list becomes one blank label, so the map is never empty. Labels
            // matching none of the three strings get the accent color.
            0 -> keys.ifEmpty { listOf("") }.map { it as String }
                .map {
                    it to
                            when (it) {
                                owner.context.getString(R.string.profit) -> R.color.finance_profit
                                owner.context.getString(R.string.expense) -> R.color.finance_expense
                                owner.context.getString(R.string.service) -> R.color.finance_service
                                else -> R.color.text_accent
                            }
                }.toMap()

            else -> {
                // Groups entries by their resolved label text, then reduces each group with the
                // owner's formatter.
                keys.asSequence()
                    .groupBy { owner.context.getString((it as FinanceEntry).labelResId()) }
                    .mapValues { (owner.getLabelFormatter()(it.value) as Number).toFloat() }
            }
        }
    }
}
