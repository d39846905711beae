/*
 * Binding item built from a string. Each getViewProvider call returns a new BindingFactory created
 * with 14, and the item reports a fixed layout resource id.
 */
package app.bill.edit;

import functions.ViewProvider;
import app.reminder.ui.BindingFactory;
import ui.BindingItem;

public final class ReminderItem extends BindingItem {

    public ReminderItem(String source) {
        super(source);
    }

    @Override
    public final ViewProvider getViewProvider() {
        return new BindingFactory(14);
    }

    @Override
    public int getLayoutId() {
        return 2131558457;
    }
}
