package app.ui.fill

/**
 * The fill details screen as its presenter sees it (FillDetailsFragment).
 */
interface FillDetailsView
