package app.ui.form;

import app.recycler.ListItem;
import app.screen.FinancesFunction;
import app.util.GeneralUtils;
import kotlin.jvm.functions.Function1;

public final class RowItem28 implements ListItem {
   @Override
   public final Function1 viewBinder() {
      return new FinancesFunction(28);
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
      GeneralUtils.checkOther(other);
      // After checkOther passes, the result is always false, so no two instances ever match in
      // content.
      return false;
   }
}
