package app.ui.listactions;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * binder is null until the adapter assigns it to an item row. ItemClickHandler reads it to find
 * the adapter (it was a merged CallbackDispatcher carrying the adapter as its payload).
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {
   public final ItemClickHandler clickHandler;
   public SelectableAdapter binder;

   public ItemViewHolder(View view) {
      super(view);
      this.clickHandler = new ItemClickHandler(this);
   }
}
