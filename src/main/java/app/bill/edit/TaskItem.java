/*
 * Binding item built from a string. Each getViewProvider call returns a new BindingFactory created
 * with 6, and the item reports a fixed layout resource id.
 */
package app.bill.edit;

import functions.ViewProvider;
import app.reminder.ui.BindingFactory;
import ui.BindingItem;

public final class TaskItem extends BindingItem {

    public TaskItem(String source) {
        super(source);
    }

    @Override
    public final ViewProvider getViewProvider() {
        return new BindingFactory(6);
    }

    @Override
    public int getLayoutId() {
        return 2131558454;
    }
}
