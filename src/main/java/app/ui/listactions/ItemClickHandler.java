/*
 * Turns taps and long presses on an item row into selection or click actions on its adapter. A tap
 * toggles selection while an action mode is open and the item is selectable; otherwise it passes
 * the item to the adapter's listener, if one is set. A long press starts action mode and selects
 * the row, but only when no action mode is open, actionModeCallback is set and the item is
 * selectable.
 */
package app.ui.listactions;

import android.view.View;

/**
 * Sends a row's clicks to the adapter, which it reaches through binder.
 */
public final class ItemClickHandler implements View.OnClickListener, View.OnLongClickListener {
   public final ItemViewHolder holder;

   public ItemClickHandler(ItemViewHolder holder) {
      this.holder = holder;
   }

   @Override
   public final void onClick(View view) {
      ItemViewHolder clickedHolder = this.holder;
      int position = clickedHolder.getAdapterPosition();
      // A negative position (RecyclerView.NO_POSITION) means the row has no current adapter
      // position, so the tap is dropped.
      if (position < 0) {
         return;
      }
      SelectableAdapter adapter = clickedHolder.binder;
      if (adapter.actionMode != null && adapter.getItem(position).isSelectable()) {
         adapter.toggleSelection(position);
      } else {
         ItemClickListener listener = adapter.listener;
         if (listener != null) {
            listener.onItemClick((SelectableItem)adapter.itemsById.get(adapter.items.get(position)));
         }

      }
   }

   @Override
   public final boolean onLongClick(View view) {
      ItemViewHolder clickedHolder = this.holder;
      int position = clickedHolder.getAdapterPosition();
      if (position < 0) {
         return false;
      }
      SelectableAdapter adapter = clickedHolder.binder;
      boolean handled = false;
      if (adapter.actionMode == null && adapter.actionModeCallback != null && ((SelectableItem)adapter.itemsById.get(adapter.items.get(position))).isSelectable()) {
         if (adapter.actionModeCallback == null) {
            throw new IllegalStateException("Call {@link PimpedRecyclerViewAdapter.setActionModeCallback()} before going into Action Mode");
         }

         ActionModeCallback callback = adapter.actionModeHandler;
         adapter.actionMode = adapter.activity.startSupportActionMode(callback);
         adapter.toggleSelection(position);
         handled = true;
      }

      // Returning true consumes the long press so no tap follows; false leaves the event to the
      // view.
      return handled;
   }
}
