/*
 * Rx consumer for quick-pick buttons that ignores the item and emits a preset Long on the
 * presenter's tripTypeSubject: mode 0 sends 50, mode 1 sends 100.
 */
package app.fuel2;

public final class QuickFillListener implements io.reactivex.functions.Consumer<Object> {
    public final int mode;
    public final EditViewHolder owner;

    public QuickFillListener(EditViewHolder owner, int mode) 
    {
        this.mode = mode;
        this.owner = owner;
    }

    @Override 
    public final void accept(Object item)
    {
        var presenter 
            = this.owner.getPresenter();

        Long value;
        
        switch (this.mode) 
        {
            case 0:
                value = 50L;
                presenter.tripTypeSubject.onNext(value);
                return;
                

            case 1:
                value = 100L;
                presenter.tripTypeSubject.onNext(value);
                return;
                

            // Any mode other than 0 or 1 emits 0.
            default:
                value = 0L;
                presenter.tripTypeSubject.onNext(value);
                return;
        }
    }
}
