package app.finance

/**
 * The action-mode callback a SelectableAdapter is given: [target] is the list fragment, [kind] says
 * which (2 TripAutoModeListFragment, any other TripModeListFragment). ActionModeCallback reads both.
 */
class TripReportHelper(@JvmField val target: Any, @JvmField val kind: Int)
