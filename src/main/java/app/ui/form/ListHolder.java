/*
 * Supplies one fixed form row, using its layout number both for inflation and as its string id.
 */
package app.ui.form;

import app.recycler.ListItem;
import app.screen.FinancesFunction;
import app.util.GeneralUtils;
import kotlin.jvm.functions.Function1;

public final class ListHolder implements ListItem {
   @Override
   public final Function1 viewBinder() {
      return new FinancesFunction(23);
   }

   @Override
   public final int layoutId() {
      return 2131558846;
   }

   @Override
   public final String id() {
      return String.valueOf(2131558846);
   }

   @Override
   public final boolean isSameContent(ListItem other) {
      GeneralUtils.checkOther(other);
      // Always false after the check, so no two rows match by content.
      return false;
   }
}
