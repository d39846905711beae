package pl.taltaza.motolog.app.ui.tripmode.edit;

import app.recycler.ListItem;

import viewholders.ViewHolderCreator;

import pl.taltaza.motolog.app.ui.trip.view.ViewHolderFactory;

public final class TripModeEditItem implements ListItem {
    @Override public final ViewHolderCreator viewHolderCreator() { return new ViewHolderFactory(6); }
    @Override public final int layoutId() { return 2131558817; }
    /**
     * The id is the layout id, so every instance of this item shares the same id.
     */
    @Override public final String id() { return String.valueOf(2131558817); }
    /**
     * Never reports equal content, even for two instances of this item.
     */
    @Override public final boolean hasSameContent(ListItem item) { return false; }
}
