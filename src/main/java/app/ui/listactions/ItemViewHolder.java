package app.ui.listactions;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.dispatch2.CallbackDispatcher;

/**
 * binder is null until the adapter assigns it to an item row. ItemClickHandler reads it to find
 * the adapter.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {
   public final ItemClickHandler clickHandler;
   public CallbackDispatcher binder;

   public ItemViewHolder(View view) {
      super(view);
      this.clickHandler = new ItemClickHandler(this);
   }
}
