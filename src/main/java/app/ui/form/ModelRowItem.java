/*
 * Defines a form row whose binder inflates its own layout and wraps the views in an
 * AmountFieldHolder, using one layout number for both layoutId and id.
 */
package app.ui.form;

import app.recycler.ListItem;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.constraintlayout.widget.ConstraintLayout;
import app.binding.InputFieldBinding;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class ModelRowItem implements ListItem {
   @Override
   public final Function1 viewBinder() {
      // The row's holder, as FinancesFunction (app/screen, mode 27, left out) builds it: the model field.
      return (Function1<ViewGroup, Object>) parent -> {
         // Passing false leaves the view detached from parent while still taking its layout
         // parameters, so attaching is up to the caller.
         View view = LayoutInflater.from(parent.getContext()).inflate(2131558850, parent, false);
         // The inflated root must be a ConstraintLayout or the cast throws, and a child that
         // findViewById cannot find goes into the binding as null.
         return new AmountFieldHolder(new InputFieldBinding((ConstraintLayout) view, view.findViewById(2131363652), view.findViewById(2131363653), 2));
      };
   }

   @Override
   public final int layoutId() {
      return 2131558850;
   }

   @Override
   public final String id() {
      return String.valueOf(2131558850);
   }

   @Override
   public final boolean isSameContent(ListItem other) {
      Intrinsics.checkNotNullParameter(other, "other");
      return false;
   }
}
