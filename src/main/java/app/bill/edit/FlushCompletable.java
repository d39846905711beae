/*
 * Completable body that saves the presenter's current bill and then signals completion. If
 * saveBill throws, onComplete is never reached.
 */
package app.bill.edit;

import rx.CompletableAction;
import rx.CompletionEmitter;

public final class FlushCompletable implements CompletableAction {

    public final BillEditPresenter store;

    public FlushCompletable(BillEditPresenter store) {
        this.store = store;
    }

    @Override
    public final void subscribe(CompletionEmitter emitter) {
        BillEditPresenter store = this.store;
        store.saveBill(store.getBill());
        emitter.onComplete();
    }
}
