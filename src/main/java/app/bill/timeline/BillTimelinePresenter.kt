package app.bill.timeline

import Q4.h_2
import app.ui.actions.Base
import javax.inject.Inject
import app.stats.AppLifecycleObserver
import app.stats.BillListPresenter

/**
 * Exposes the mapped bills of the holder and forwards all item actions
 * to the timeline bill item presenter.
 */
class BillTimelinePresenter @Inject constructor(
    billDetHolder: AppLifecycleObserver,
    timelineBillItemPresenter: Base
) : ListScreen, Base by timelineBillItemPresenter {

    /**
     * The injected holder must be a BillListPresenter; any other implementation throws
     * ClassCastException when this presenter is constructed.
     */
    private val billFlow = (billDetHolder as BillListPresenter).disposables3.A { it.util().toRecyclerViewFlowable() }

    override fun getBinding(): h_2<KeyedDiffable> {
        return billFlow
    }

}
