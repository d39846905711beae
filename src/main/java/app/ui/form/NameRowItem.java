package app.ui.form;

import app.recycler.ListItem;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.constraintlayout.widget.ConstraintLayout;
import app.binding.SearchFieldBinding;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class NameRowItem implements ListItem {
   @Override
   public final Function1 viewBinder() {
      // The row's holder, as FinancesFunction (app/screen, mode 28, left out) builds it: the name field.
      return (Function1<ViewGroup, Object>) parent -> {
         View view = LayoutInflater.from(parent.getContext()).inflate(2131558851, parent, false);
         return new TripNoteEditHolder(new SearchFieldBinding((ConstraintLayout) view, view.findViewById(2131363654), 8));
      };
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
      Intrinsics.checkNotNullParameter(other, "other");
      // After the null check passes, the result is always false, so no two instances ever match in
      // content.
      return false;
   }
}
