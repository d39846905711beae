package filllist

/**
 * The fill list screen's presenter as the fragment injects it; FillPresenter is the one
 * implementation, and the fragment casts to it to reach its streams.
 */
interface FillListContract
