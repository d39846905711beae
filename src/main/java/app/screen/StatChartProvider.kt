package app.screen

import javax.inject.Inject

/**
 * The stat groups' chart builder as ReportBuilder holds it. Its one implementation,
 * StatChartBuilder, stays out with the chart configs it runs, so no built caller calls a member.
 */
open class StatChartProvider @Inject constructor()
