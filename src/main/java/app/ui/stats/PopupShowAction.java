/*
 * A Consumer that opens the given ListPopupWindow whenever it receives any value from a stream.
 */
package app.ui.stats;

import io.reactivex.functions.Consumer;

import androidx.appcompat.widget.ListPopupWindow;

public final class PopupShowAction implements Consumer {
    public final int action;
    public final ListPopupWindow popup;

    public PopupShowAction(ListPopupWindow listPopupWindow, int action) {
        this.action = action;
        this.popup = listPopupWindow;
    }

    @Override
    public final void accept(Object obj) {
        // Both branches call show, so the action code has no effect on what happens, and the
        // received object is ignored.
        switch (this.action) {
            case 0:
                this.popup.show();
                return;
            default:
                this.popup.show();
                return;
        }
    }
}
