package app.finance

import javax.inject.Inject

/** The costs-for-display source ReportBuilder holds (its costsForDisplayProvider); no built caller calls a member. */
class CategorySummaryBuilderPlaceholder @Inject constructor()
