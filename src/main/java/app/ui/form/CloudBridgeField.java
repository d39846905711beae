/*
 * Describes a single static form row whose id is the decimal string of its layout number.
 */
package app.ui.form;

import app.recycler.ListItem;
import app.screen.FinancesFunction;
import app.util.GeneralUtils;
import kotlin.jvm.functions.Function1;

public final class CloudBridgeField implements ListItem {
   @Override
   public final Function1 viewBinder() {
      return new FinancesFunction(24);
   }

   @Override
   public final int layoutId() {
      return 2131558847;
   }

   @Override
   public final String id() {
      return String.valueOf(2131558847);
   }

   @Override
   public final boolean isSameContent(ListItem other) {
      GeneralUtils.checkOther(other);
      // Whatever other is, the result is false, so content is never reported as equal.
      return false;
   }
}
