package app.finance

/**
 * Presenter of the statistics screen.
 */
interface StatsActivityPresenter
