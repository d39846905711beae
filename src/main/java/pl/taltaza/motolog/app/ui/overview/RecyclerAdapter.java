package pl.taltaza.motolog.app.ui.overview;

import di.InjectableComponent;
import overviewitems.OverviewItem;

public class RecyclerAdapter extends BaseRecyclerAdapter<OverviewItem> {

    protected RecyclerAdapter(InjectableComponent host) {
        // A host is required, as in the stable-id variant: BaseRecyclerAdapter's init reads its activity.
        super(host);
    }

}
