/*
 * A fixed list row whose id is its layout number as a string. It binds through a
 * FallbackPlanSupplier built with 3, and matches returns false once checkOther accepts the
 * argument.
 */
package app.ui.form;

import app.recycler.ListItem;
import app.util.GeneralUtils;

public final class OptionRowFive implements ListItem {

    @Override
    public String id() {
        // The id reuses the layout number, so id() and getLayoutId() stay in step.
        return String.valueOf(2131558856);
    }

    @Override
    public int getLayoutId() {
        return 2131558856;
    }

    @Override
    public H5.l_2 createBinder() {
        return new FallbackPlanSupplier(3);
    }

    @Override
    public boolean matches(ListItem other) {
        GeneralUtils.checkOther(other);
        return false;
    }

}
