/*
 * A view holder that adds nothing to DateEditViewHolder beyond passing the RowBinding up.
 */
package app.ui.form;

import app.ui.DateEditViewHolder;
import app.ui.RowBinding;

public final class TwoTextViewHolder extends DateEditViewHolder {

    public TwoTextViewHolder(RowBinding binding) {
        super(binding);
    }

}
