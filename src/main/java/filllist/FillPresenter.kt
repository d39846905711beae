package filllist

import app.fuel2.FunctionDispatcher
import app.stats.LifecycleCallbacks
import holders.LifecycleCallbacksImpl
import app.stats.ModelMarker
import javax.inject.Inject
import timelinefill.TimelineFillItemPresenter
import tripcoords.IndexedCallback

/**
 * Calls to TimelineFillItemPresenter are forwarded to the injected instance.
 */
class FillPresenter @Inject constructor(dataHolder: ModelMarker,
                                        fillDetHolder: LifecycleCallbacks,
                                        val timelineFillItemPresenter: TimelineFillItemPresenter) : FillListContract, TimelineFillItemPresenter by timelineFillItemPresenter {

    /**
     * Built once when the presenter is created. The cast fails if a different LifecycleCallbacks
     * implementation is injected.
     */
    val fillItems: c5.T_2 = (fillDetHolder as LifecycleCallbacksImpl)
            .disposables2
            .A(IndexedCallback(
                    FunctionDispatcher(16),
                    15))
}
