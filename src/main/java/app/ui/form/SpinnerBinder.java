/*
 * Adapts a ListFieldHolder's spinner into a Kotlin one-argument callback whose behaviour is fixed
 * at construction by kind.
 */
package app.ui.form;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import pathutil.FuelUnitConstants;

public final class SpinnerBinder implements Function1 {
   public final int kind;
   public final ListFieldHolder holder;


   public SpinnerBinder(ListFieldHolder holder, int kind) {
      this.kind = kind;
      this.holder = holder;
   }
   @Override
   public final Object invoke(Object input) {
      // kind 0 moves the spinner to the given value, any other kind toggles whether it is enabled
      switch (this.kind) {
         case 0:
            String selected = (String) input;
            // The position is the string's index in FuelUnitConstants.UNITS, so the spinner's
            // entries must follow that array's order.
            this.holder.binding.spinner.setSelection(ArraysKt.indexOf(FuelUnitConstants.UNITS, selected));
            return Unit.INSTANCE;
         default:
            // Input must be a non-null Boolean, since unboxing null throws.
            Boolean enabled = (Boolean) input;
            this.holder.binding.spinner.setEnabled(enabled);
            return Unit.INSTANCE;
      }
   }
}
