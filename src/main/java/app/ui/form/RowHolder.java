package app.ui.form;

import app.recycler.ListItem;
import app.screen.FinancesFunction;
import app.util.GeneralUtils;
import kotlin.jvm.functions.Function1;

public final class RowHolder implements ListItem {
   @Override
   public final Function1 viewBinder() {
      return new FinancesFunction(26);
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
      GeneralUtils.checkOther(other);
      // Once checkOther returns, this answers false every time, even when other is this same
      // instance.
      return false;
   }
}
