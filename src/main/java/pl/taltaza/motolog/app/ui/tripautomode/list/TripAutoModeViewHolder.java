/*
 * Holds the five text views of one trip auto-mode row; TripAutoModeAdapter assigns them right
 * after inflation and rewrites their text on every bind.
 */
package pl.taltaza.motolog.app.ui.tripautomode.list;

import app.ui.listactions.ItemViewHolder;

import android.view.View;
import android.widget.TextView;

public final class TripAutoModeViewHolder extends ItemViewHolder {

    public TextView disabledBadge;
    public TextView subtitleView;
    public TextView statusView;
    public TextView titleView;
    public TextView durationView;

    public TripAutoModeViewHolder(View itemView) {
        super(itemView);
    }
}
