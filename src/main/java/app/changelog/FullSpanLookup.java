/*
 * Sizes grid cells by view type: a position gets one span when the adapter's type for it is listed
 * in fullSpanTypes, and four otherwise.
 */
package app.changelog;

import androidx.recyclerview.widget.GridLayoutManager;

import app.recycler.BaseListAdapter;

public final class FullSpanLookup extends GridLayoutManager.SpanSizeLookup {
   public final BaseListAdapter adapter;
   public final int[] fullSpanTypes;

   public FullSpanLookup(BaseListAdapter adapter, int[] fullSpanTypes) {
      this.adapter = adapter;
      this.fullSpanTypes = fullSpanTypes;
   }

   // Listed view types take a single span, every other type takes four.
   @Override
   public final int getSpanSize(int position) {
      int viewType = this.adapter.getItemViewType(position);
      int[] types = this.fullSpanTypes;
      byte zero = 0;

      int type;
      int index;
      // The labeled block leaves index at the first matching slot, or sets it to -1 once the loop
      // passes the end without a match; an empty array always gives -1 and so span 4.
      search: {
         int matches;
         for(index = 0; index < types.length; ++index) {
            type = types[index];
            matches = zero;
            if (viewType == type) {
               matches = 1;
            }

            if (matches != 0) {
               break search;
            }
         }

         index = -1;
      }

      // index is reused as a flag here; e.g. types {3, 8} with view type 8 give index 1, then flag
      // 1, then span 1.
      index = index >= 0 ? 1 : 0;
      byte span;
      if (index != 0) {
         span = 1;
      } else {
         span = 4;
      }

      return span;
   }
}
