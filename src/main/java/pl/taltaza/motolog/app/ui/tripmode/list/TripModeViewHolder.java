/*
 * Row holder for a trip mode; its title, subtitle and status views stay null until the caller
 * assigns them.
 */
package pl.taltaza.motolog.app.ui.tripmode.list;

import app.ui.listactions.ItemViewHolder;

import android.view.View;
import android.widget.TextView;

public final class TripModeViewHolder extends ItemViewHolder {

    public TextView titleView;

    public TextView subtitleView;

    public TextView statusView;

    public TripModeViewHolder(View itemView) {
        super(itemView);
    }
}
