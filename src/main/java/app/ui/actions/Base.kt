package app.ui.actions

/**
 * The bill rows' presenter (the timelineBillItemPresenter of the timeline and the bill list): the
 * timeline and the bill list hand their bill rows' calls on to it.
 */
interface Base
