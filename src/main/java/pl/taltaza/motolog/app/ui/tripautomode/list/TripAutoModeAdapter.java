/*
 * Feeds a selectable list with one of two row layouts, picked once by type. Type 0 shows trip
 * auto-mode rows from VehicleTripItem values, and any other type shows trip mode rows from
 * TripModeInfoVM2 values. onCreateItemViewHolder inflates the layout and looks up its text views.
 * onBindItemViewHolder then copies the item's prepared text into those views, and the fixed type
 * keeps both methods on the same branch.
 */
package pl.taltaza.motolog.app.ui.tripautomode.list;

import app.ui.listactions.ItemViewHolder;
import app.ui.listactions.SelectableAdapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pl.taltaza.android.arch.dagger.BaseActivity;
import pl.taltaza.motolog.app.ui.tripmode.list.TripModeViewHolder;

import items.VehicleTripItem;

import viewmodels.TripModeInfoVM2;

public final class TripAutoModeAdapter extends SelectableAdapter {

    /**
     * Fixed for the adapter's lifetime, so every row uses one layout and the items list must hold
     * only the class its branch casts to.
     */
    public final int type;

    public TripAutoModeAdapter(BaseActivity activity, int type) {
        super(activity);
        this.type = type;
    }

    @Override
    public final ItemViewHolder onCreateItemViewHolder(ViewGroup parent) {
        switch (type) {
            case 0: {
                // Inflated without attaching to parent, as RecyclerView requires; parent is passed
                // only so the layout params resolve.
                View view = LayoutInflater.from(activity).inflate(2131558787, parent, false);
                // The holder's view fields are assigned here rather than in its constructor, so a
                // holder created elsewhere has null views.
                TripAutoModeViewHolder holder = new TripAutoModeViewHolder(view);
                holder.titleView = (TextView) view.findViewById(2131363589);
                holder.subtitleView = (TextView) view.findViewById(2131363602);
                holder.disabledBadge = (TextView) view.findViewById(2131363549);
                holder.statusView = (TextView) view.findViewById(2131363540);
                holder.durationView = (TextView) view.findViewById(2131363597);
                return holder;
            }
            default: {
                // Reuses TripModeViewHolder from the trip mode list, which needs three views
                // instead of five.
                View view = LayoutInflater.from(activity).inflate(2131558818, parent, false);
                TripModeViewHolder holder = new TripModeViewHolder(view);
                holder.titleView = (TextView) view.findViewById(2131363599);
                holder.subtitleView = (TextView) view.findViewById(2131363598);
                holder.statusView = (TextView) view.findViewById(2131363595);
                return holder;
            }
        }
    }

    @Override
    public final void onBindItemViewHolder(ItemViewHolder holder, int position) {
        switch (type) {
            case 0: {
                TripAutoModeViewHolder tripAutoModeViewHolder = (TripAutoModeViewHolder) holder;
                // Cast without a check, so any other item class at this position throws
                // ClassCastException.
                VehicleTripItem tripItem = (VehicleTripItem) getItem(position);

                // TripAutoModeItemCombiner fills sinceText, untilText, statusText and
                // tripModeDescription; they are shown in that order.
                tripAutoModeViewHolder.titleView.setText(tripItem.sinceText);
                tripAutoModeViewHolder.subtitleView.setText(tripItem.untilText);

                // The badge shows only for disabled modes; for example, isEnabled() false gives
                // VISIBLE. Both outcomes are set because a recycled holder keeps the previous
                // row's visibility.
                int badgeVisible = tripItem.tripAutoMode.isEnabled() ? View.GONE : View.VISIBLE;
                tripAutoModeViewHolder.disabledBadge.setVisibility(badgeVisible);
                tripAutoModeViewHolder.statusView.setText(tripItem.statusText);
                tripAutoModeViewHolder.durationView.setText(tripItem.tripModeDescription);
                break;
            }
            default: {
                TripModeViewHolder tripModeViewHolder = (TripModeViewHolder) holder;
                // For any other type every item must be a trip mode row (TripModeInfoVM2).
                TripModeInfoVM2 autoTripItem = (TripModeInfoVM2) getItem(position);

                // Name, features and tags fill the title, subtitle and status views in that order.
                tripModeViewHolder.titleView.setText(autoTripItem.name);
                tripModeViewHolder.subtitleView.setText(autoTripItem.features);
                tripModeViewHolder.statusView.setText(autoTripItem.tags);
                break;
            }
        }
    }
}
