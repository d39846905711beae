/*
 * Filters the two adapter kinds it is given: kind 0 rebuilds a SelectableAdapter's list from its
 * ids, and any other kind narrows a LocationSuggestionAdapter's suggestions to those matching the
 * query. performFiltering builds FilterResults, which the Android Filter framework runs off the
 * main thread. It then hands them to publishResults on the main thread, where the adapter is
 * updated and refreshed.
 */
package app.ui.listactions

import android.widget.Filter
import android.widget.Filterable
import trip.edit.ui.LocationSuggestionAdapter
import trip.edit.ui.LocationSearchEntry

class ListFilter constructor(val source: Filterable, val kind: Int) :
    Filter() {

    override fun performFiltering(sequence: CharSequence?): FilterResults {

        if (kind == 0) {
            return FilterResults().apply {
                val filterableAdapter = source as SelectableAdapter<*>
                ArrayList<Any>()
                    .apply {
                        // The id list is copied while holding the adapter's lock, so filtering
                        // works on a snapshot.
                        synchronized(filterableAdapter) {
                            val ids = ArrayList(filterableAdapter.itemIds)
                            val isSearching = sequence?.isNotEmpty()
                            // Every id is kept; the lookup only requires its item to exist
                            ids.filterTo(this) { id ->
                                filterableAdapter.itemsById[id]!!
                                true
                            }
                        }
                    }
                    .also { filterResults ->
                        count = filterResults.size
                    }
                    .also { list ->
                        values = list
                    }
            }
        } else {
            val query = sequence.toString()
            val suggestionAdapter = source as LocationSuggestionAdapter
            return FilterResults().apply {
                suggestionAdapter.items.filterTo(
                    destination = ArrayList()
                ) {
                    // filterMatcher decides each match against the query, and its result is cast
                    // to Boolean.
                    suggestionAdapter.filterMatcher(it, query) as Boolean
                }.also {
                    values = it
                    count = it.size
                }
            }
        }
    }

    override fun publishResults(sequence: CharSequence?, results: FilterResults?) {
        if (kind == 0) {
            source as SelectableAdapter<*>

            // The values list holds the ids collected during filtering and becomes the adapter's
            // items.
            source.items = results!!.values as List<Any>
            source.notifyDataSetChanged()
        } else {
            // An empty or missing result leaves the previous suggestions in filteredItems
            // unchanged.
            if (results != null && results.count > 0) {
                val adapter = source as LocationSuggestionAdapter
                adapter.filteredItems.clear()
                adapter.filteredItems.addAll(results.values as List<LocationSearchEntry>)
                adapter.notifyDataSetChanged()
            }
        }
    }
}
