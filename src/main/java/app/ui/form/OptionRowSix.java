/*
 * A fixed list row whose id is its layout number as a string. It binds through a FinancesFunction
 * built with 22, and matches returns false once checkOther accepts the argument.
 */
package app.ui.form;

import app.recycler.ListItem;
import app.screen.FinancesFunction;
import app.util.GeneralUtils;

public final class OptionRowSix implements ListItem {

    @Override
    public String id() {
        // The id is derived from the layout number, so changing one changes the other.
        return String.valueOf(2131558845);
    }

    @Override
    public int getLayoutId() {
        return 2131558845;
    }

    @Override
    public H5.l_2 createBinder() {
        return new FinancesFunction(22);
    }

    @Override
    public boolean matches(ListItem other) {
        GeneralUtils.checkOther(other);
        return false;
    }

}
