package trip.edit.ui

import io.reactivex.functions.Consumer

/** The trip tag chooser's presenter as its toolbar (TripEditMenuFragment) sees it: Done is accepted. */
interface TripEditMenuPresenter : IndexedProvider, Consumer<Unit>
