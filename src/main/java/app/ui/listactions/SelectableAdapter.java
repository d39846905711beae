/*
 * Keeps list state in parallel structures. itemsById maps each id to its item, itemIds and items
 * hold ids in display order, and selectedIds holds the chosen ids. setItems rebuilds them all and
 * refreshes the view. toggleSelection flips one id and keeps the action mode title and lifetime in
 * step with the selection count. The view-type callbacks map the loading flag and an empty list
 * onto two reserved types, so at least one row is always shown.
 */
package app.ui.listactions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.RecyclerView;

import app.finance.TripReportHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import pl.taltaza.android.arch.dagger.BaseActivity;

/**
 * Base RecyclerView adapter for items that can be clicked and selected in an action mode,
 * showing a loading row before items are set and an empty-state row when there are none.
 */
public abstract class SelectableAdapter<T extends ItemViewHolder> extends RecyclerView.Adapter<ItemViewHolder> implements Filterable {
   public final ArrayList<Object> itemIds;
   public final HashMap<Object, SelectableItem> itemsById;
   public final HashSet<Object> selectedIds;
   /**
    * Only tested for null: a long press enters action mode only when this is set.
    * actionModeHandler is the callback actually passed to startSupportActionMode.
    */
   public TripReportHelper actionModeCallback;
   /**
    * Non-null while action mode is open; ItemClickHandler then toggles selection on a tap instead
    * of notifying listener.
    */
   public ActionMode actionMode;
   public final ListFilter filter;
   public final BaseActivity activity;
   public List<Object> items;
   /**
    * True until the first non-null setItems; meanwhile the list shows a single loading row.
    */
   public boolean loading;
   public String emptyText;
   public ItemClickListener listener;
   public final ActionModeCallback actionModeHandler;

   public SelectableAdapter(BaseActivity activity) {
      this.itemsById = new HashMap();
      this.items = new ArrayList();
      this.itemIds = new ArrayList();
      this.selectedIds = new HashSet();
      this.loading = true;
      this.emptyText = "";
      this.filter = new ListFilter(this, 0);
      new ArrayList();
      this.actionModeHandler = new ActionModeCallback(this);
      this.activity = activity;
      // A null list changes nothing, so a new adapter stays in the loading state until items
      // arrive.
      this.setItems((List)null);
   }

   public abstract ItemViewHolder onCreateItemViewHolder(ViewGroup parent);

   public abstract void onBindItemViewHolder(ItemViewHolder holder, int position);

   /**
    * Returns null while loading or when there are no items, because position 0 then holds a
    * placeholder row.
    */
   public final SelectableItem getItem(int position) {
      if (this.loading) {
         return null;
      } else {
         return this.items.size() == 0 ? null : this.itemsById.get(this.items.get(position));
      }
   }

   public final synchronized void setItems(List<? extends SelectableItem> newItems) {
      if (newItems != null) {
         this.loading = false;
         this.itemsById.clear();
         this.items.clear();
         this.itemIds.clear();
         Iterator itemIterator = newItems.iterator();

         while (itemIterator.hasNext()) {
            SelectableItem item = (SelectableItem)itemIterator.next();
            String id = item.getId();
            // put returns the previous value for the id, so a repeated id throws after the earlier
            // items have already replaced the old contents.
            if (this.itemsById.put(id, item) != null) {
               throw new IllegalArgumentException("Values must have unique ids");
            }

            this.itemIds.add(id);
         }

         new ArrayList();
         ArrayList idsCopy = new ArrayList(this.itemIds);
         ArrayList visibleIds = new ArrayList();
         Iterator idIterator = idsCopy.iterator();

         // Every id is kept in order, so items ends up equal to itemIds; for example, ids a, b, c
         // give items a, b, c.
         while (idIterator.hasNext()) {
            Object id = idIterator.next();
            this.itemsById.get(id).getClass();
            visibleIds.add(id);
         }

         this.items = visibleIds;
         this.notifyDataSetChanged();
      }
   }

   public final void toggleSelection(int position) {
      Object id = this.items.get(position);
      // remove returns false when the id was not selected, so one call either deselects or
      // selects.
      if (!this.selectedIds.remove(id)) {
         this.selectedIds.add(id);
      }

      // Drops selected ids that itemsById no longer holds, such as ids left over from before a
      // setItems call.
      this.selectedIds.retainAll(this.itemsById.keySet());

      this.notifyItemChanged(position);
      if (this.actionMode != null) {
         int count = this.selectedIds.size();
         String title = String.format("%d", Integer.valueOf(count));
         this.actionMode.setTitle(title);
         // Clearing the last selection closes action mode; its title has just been set to the
         // count, for example "2".
         if (count == 0) {
            this.actionMode.finish();
         } else {
            // Only counts 1 and 2 invalidate the action mode so its menu is prepared again; larger
            // counts leave the menu as it is.
            switch(count) {
            case 1:
            case 2:
               this.actionMode.invalidate();
            default:
            }
         }
      }

   }

   @Override
   public final Filter getFilter() {
      return this.filter;
   }

   /**
    * Placeholders count as one row: loading gives 1, zero items give 1, and five items give 5.
    */
   @Override
   public final int getItemCount() {
      if (this.loading) {
         return 1;
      } else {
         int size = this.items.size();
         return size > 0 ? size : 1;
      }
   }

   /**
    * 54322 marks the loading row, 54321 the empty row, and 0 every real item.
    */
   @Override
   public final int getItemViewType(int position) {
      if (this.loading) {
         return 54322;
      } else {
         return this.items.size() <= 0 ? 54321 : 0;
      }
   }

   /**
    * Placeholder holders get neither a binder nor click listeners, so taps on them do nothing.
    * Item holders get this adapter as binder before their listeners are attached.
    */
   @Override
   public final T onCreateViewHolder(ViewGroup parent, int viewType) {
      Object holder;
      if (viewType == 54321) {
         View emptyView = LayoutInflater.from(this.activity).inflate(2131558694, parent, false);
         holder = new ItemViewHolder(emptyView);
      } else if (viewType == 54322) {
         View loadingView = LayoutInflater.from(this.activity).inflate(2131558695, parent, false);
         holder = new ItemViewHolder(loadingView);
      } else {
         holder = this.onCreateItemViewHolder(parent);
         ((ItemViewHolder)holder).binder = this;
         if (((ItemViewHolder)holder).binder != null) {
            ((ItemViewHolder)holder).itemView.setOnClickListener(((ItemViewHolder)holder).clickHandler);
            ((ItemViewHolder)holder).itemView.setOnLongClickListener(((ItemViewHolder)holder).clickHandler);
         }
      }

      return (T) holder;
   }

   @Override
   public final void onBindViewHolder(ItemViewHolder holder, int position) {
      int viewType = this.getItemViewType(position);
      // The empty row's root view is cast to TextView to show emptyText, and the loading row is
      // left unbound.
      if (viewType == 54321) {
         ((TextView)holder.itemView).setText(this.emptyText);
      } else if (viewType != 54322) {
         // Sets the activated state from selectedIds before the subclass binds, so selection state
         // reaches every item row.
         holder.itemView.setActivated(this.selectedIds.contains(this.getItem(position).getId()));
         this.onBindItemViewHolder(holder, position);
      }

   }
}
