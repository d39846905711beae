package app.bill.edit;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

public final class FlushCompletable implements CompletableOnSubscribe {

    public final BillEditPresenter store;

    public FlushCompletable(BillEditPresenter store) {
        this.store = store;
    }

    @Override
    public final void subscribe(CompletableEmitter emitter) {
        // Saves the presenter's current bill synchronously, then completes. If saving throws,
        // onComplete is never reached.
        BillEditPresenter store = this.store;
        store.saveBill(store.getBill());
        emitter.onComplete();
    }
}
