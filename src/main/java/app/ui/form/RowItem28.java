package app.ui.form;

import app.recycler.ListItem;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class RowItem28 implements ListItem {
   @Override
   public final Function1 viewBinder() {
      // The row's holder factory is FinancesFunction (app/screen, mode 28); it and its holders are not in the build yet, so
      // no factory is given here.
      return null;
   }

   @Override
   public final int layoutId() {
      return 2131558851;
   }

   @Override
   public final String id() {
      return String.valueOf(2131558851);
   }

   @Override
   public final boolean isSameContent(ListItem other) {
      Intrinsics.checkNotNullParameter(other, "other");
      // After the null check passes, the result is always false, so no two instances ever match in
      // content.
      return false;
   }
}
