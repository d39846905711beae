package app.ui.form;

import app.recycler.ListItem;
import app.util.GeneralUtils;

public final class OptionRowThree implements ListItem {

    @Override
    public String id() {
        // Same value as getLayoutId, so all OptionRowThree instances share one id.
        return String.valueOf(2131558854);
    }

    @Override
    public int getLayoutId() {
        return 2131558854;
    }

    @Override
    public kotlin.jvm.functions.Function1 createBinder() {
        return new FallbackPlanSupplier(1);
    }

    @Override
    public boolean matches(ListItem other) {
        GeneralUtils.checkOther(other);
        // Returns false whatever is passed, including another OptionRowThree.
        return false;
    }

}
