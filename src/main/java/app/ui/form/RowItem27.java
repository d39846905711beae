package app.ui.form;

import app.recycler.ListItem;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class RowItem27 implements ListItem {
   @Override
   public final Function1 viewBinder() {
      // The row's holder factory is FinancesFunction (app/screen, mode 27); it and its holders are not in the build yet, so
      // no factory is given here.
      return null;
   }

   @Override
   public final int layoutId() {
      return 2131558850;
   }

   @Override
   public final String id() {
      // Built from the layout id alone, this id is identical for every instance of the class.
      return String.valueOf(2131558850);
   }

   @Override
   public final boolean isSameContent(ListItem other) {
      Intrinsics.checkNotNullParameter(other, "other");
      return false;
   }
}
