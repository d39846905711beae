/*
 * Adapter that takes each row's id from its StableIdItem and turns stable ids on.
 */
package pl.taltaza.motolog.app.ui.overview;

import androidx.annotation.NonNull;

import resolvers.ItemResolver;

import overviewitems.StableIdItem;

public final class RecyclerAdapterWithStableIds extends BaseRecyclerAdapter<StableIdItem> {

    public RecyclerAdapterWithStableIds(@NonNull ItemResolver resolver) {
        super(resolver);
        // RecyclerView allows this only while no observers are registered, so it belongs in the
        // constructor.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getItemId();
    }

}
