/*
 * Describes one fixed form row for a list adapter, with its layout number also serving as its id.
 */
package app.ui.form;

import app.recycler.ListItem;
import app.screen.FinancesFunction;
import app.util.GeneralUtils;
import kotlin.jvm.functions.Function1;

public final class ButtonHolder implements ListItem {
   @Override
   public final Function1 viewBinder() {
      return new FinancesFunction(25);
   }

   @Override
   public final int layoutId() {
      return 2131558848;
   }

   @Override
   public final String id() {
      return String.valueOf(2131558848);
   }

   @Override
   public final boolean isSameContent(ListItem other) {
      GeneralUtils.checkOther(other);
      // Once the check on other returns, the answer is always false, so this row never counts as
      // unchanged.
      return false;
   }
}
