/*
 * A fixed list row keyed by its layout number. Its id is the same number as a string, and
 * createBinder hands out a new ViewHolderCreator on each call.
 */
package app.ui.form;

import app.recycler.ListItem;
import kotlin.jvm.internal.Intrinsics;

public final class OptionRowTwo implements ListItem {

    @Override
    public String id() {
        // Keep this value equal to getLayoutId, because both identify the same row.
        return String.valueOf(2131558853);
    }

    @Override
    public int getLayoutId() {
        return 2131558853;
    }

    @Override
    public kotlin.jvm.functions.Function1 createBinder() {
        // The row's holder factory is app.ui.form.ViewHolderCreator(0) (same layout).
        return new ViewHolderCreator(0);
    }

    @Override
    public boolean matches(ListItem other) {
        // Kotlin's parameter check throws when other is null, so false is returned only for a
        // non-null argument.
        Intrinsics.checkNotNullParameter(other, "other");
        return false;
    }

}
