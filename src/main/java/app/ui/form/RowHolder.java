package app.ui.form;

import app.recycler.ListItem;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class RowHolder implements ListItem {
   @Override
   public final Function1 viewBinder() {
      // The row's holder factory is FinancesFunction (app/screen, mode 26); it and its holders are not in the build yet, so
      // no factory is given here.
      return null;
   }

   @Override
   public final int layoutId() {
      return 2131558849;
   }

   @Override
   public final String id() {
      return String.valueOf(2131558849);
   }

   @Override
   public final boolean isSameContent(ListItem other) {
      Intrinsics.checkNotNullParameter(other, "other");
      // Once the null check passes, this answers false every time, even when other is this same
      // instance.
      return false;
   }
}
