package app.ui.form;

import app.recycler.ListItem;
import app.util.GeneralUtils;

public final class OptionRowTwo implements ListItem {

    @Override
    public String id() {
        // Every instance shares this id, since it is the layout id.
        return String.valueOf(2131558853);
    }

    @Override
    public int getLayoutId() {
        return 2131558853;
    }

    @Override
    public kotlin.jvm.functions.Function1 createBinder() {
        return new FallbackPlanSupplier(0);
    }

    @Override
    public boolean matches(ListItem other) {
        GeneralUtils.checkOther(other);
        // Always false, so no OptionRowTwo is ever treated as matching another item.
        return false;
    }

}
