package pl.taltaza.motolog.app.ui.overview;

import overviewitems.OverviewItem;

public class RecyclerAdapter extends BaseRecyclerAdapter<OverviewItem> {

    protected RecyclerAdapter() {
        // No resolver here, unlike the stable-id variant, which requires one.
        super(null);
    }

}
