package app.ui.form;

import app.recycler.ListItem;
import app.screen.FinancesFunction;
import app.util.GeneralUtils;
import kotlin.jvm.functions.Function1;

public final class RowItem27 implements ListItem {
   @Override
   public final Function1 viewBinder() {
      return new FinancesFunction(27);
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
      GeneralUtils.checkOther(other);
      return false;
   }
}
