/*
 * Describes the single edit-form row of a recycler list. It pairs its layout with a creator that
 * inflates FormBinding into a TripModeEditViewHolder.
 */
package pl.taltaza.motolog.app.ui.tripmode.edit;

import app.recycler.ListItem;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import form.FormBinding;
import kotlin.jvm.functions.Function1;

public final class TripModeEditItem implements ListItem {
    // The form's row: its layout bound and held by TripModeEditViewHolder.
    @Override public final Function1<ViewGroup, TripModeEditViewHolder> viewHolderCreator() {
        return parent -> new TripModeEditViewHolder(FormBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }
    @Override public final int layoutId() { return 2131558817; }
    /**
     * The id is the layout id as text, so all instances share one id; hasSameContent returns false
     * for any item.
     */
    @Override public final String id() { return String.valueOf(2131558817); }
    @Override public final boolean hasSameContent(ListItem item) { return false; }
}
