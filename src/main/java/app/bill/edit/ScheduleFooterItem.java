/*
 * Fixed-layout item whose getViewProvider returns a new BindingFactory created with 15 on each
 * call.
 */
package app.bill.edit;

import functions.ViewProvider;
import app.reminder.ui.BindingFactory;
import app.ui.tag.FixedLayoutItem;

public final class ScheduleFooterItem extends FixedLayoutItem {

    @Override
    public ViewProvider getViewProvider() {
        return new BindingFactory(15);
    }
}
