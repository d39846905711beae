/*
 * Gives a GridLayoutManager the span width of each position from its view type. The adapter
 * reports the type, the configs list is scanned in order, and the first SpanConfig that lists that
 * type supplies its spanSize. When no config lists it, overrideSpan is used if set, else
 * defaultSpan.
 */
package app.changelog;

import androidx.recyclerview.widget.GridLayoutManager;

import app.recycler.BaseListAdapter;

import java.util.Iterator;
import java.util.List;

public final class ConfigSpanLookup extends GridLayoutManager.SpanSizeLookup {
   public final BaseListAdapter adapter;
   public final int defaultSpan;
   public final List<SpanConfig> configs;
   public final Integer overrideSpan;

   public ConfigSpanLookup(BaseListAdapter adapter, List<SpanConfig> configs, Integer overrideSpan, int defaultSpan) {
      this.adapter = adapter;
      this.configs = configs;
      this.overrideSpan = overrideSpan;
      this.defaultSpan = defaultSpan;
   }

   @Override
   public final int getSpanSize(int position) {
      int viewType = this.adapter.getItemViewType(position);
      Iterator<SpanConfig> iterator = this.configs.iterator();

      SpanConfig match;
      boolean found;
      // Configs are tried in list order, so the earlier one wins when two list the same type; e.g.
      // configs [(2: 5), (3: 5, 7)] give type 5 span 2 and type 7 span 3.
      do {
         if (!iterator.hasNext()) {
            match = null;
            break;
         }
         match = iterator.next();
         int[] viewTypes = match.viewTypes;
         int index = 0;
         // Every view type of each config is compared.
         while (true) {
            if (index >= viewTypes.length) {
               index = -1;
               break;
            }
            // A config whose viewTypes is empty matches nothing.
            if (viewType == viewTypes[index]) {
               break;
            }
            index++;
         }
         found = index >= 0;
      } while (!found);

      int span;
      if (match != null) {
         span = match.spanSize;
      } else {
         Integer override = this.overrideSpan;
         // A null override falls through to defaultSpan, and an empty configs list always ends up
         // here.
         span = override != null ? override.intValue() : this.defaultSpan;
      }

      return span;
   }
}
