package app.ui.stats;

import android.widget.Button;

/**
 * A ViewHolder with one extra action button.
 */
public interface ExtendedViewHolder extends ViewHolder {
    Button getButton();
}
