package app.ui.form;

import app.recycler.ListItem;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.constraintlayout.widget.ConstraintLayout;
import app.binding.AutoCompleteFieldBinding;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class RowHolder implements ListItem {
   @Override
   public final Function1 viewBinder() {
      // The row's holder, as FinancesFunction (app/screen, mode 26, left out) builds it: the manufacturer field.
      return (Function1<ViewGroup, Object>) parent -> {
         View view = LayoutInflater.from(parent.getContext()).inflate(2131558849, parent, false);
         return new ManufacturerFieldHolder(new AutoCompleteFieldBinding((ConstraintLayout) view, view.findViewById(2131363650)));
      };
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
      Intrinsics.checkNotNullParameter(other, "other");
      // Once the null check passes, this answers false every time, even when other is this same
      // instance.
      return false;
   }
}
