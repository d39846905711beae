/*
 * Rx consumer for the fuel picker that ignores the item it receives. Mode 0 calls the presenter's
 * onBackPressed; any other mode emits a new placeholder Object on the presenter's locationSubject.
 */
package app.fuel2;

public final class ActionListener implements io.reactivex.functions.Consumer<Object> {
    
    public final FuelPickerViewHolder owner;
    public final int mode;

    public ActionListener(FuelPickerViewHolder owner, int mode) 
    {
        this.mode = mode;
        this.owner = owner;
    }

    @Override public final void accept(Object item) {

        switch (mode) {
            case 0:
                var presenter 
                    = this.owner.getPresenter();
                
                presenter.onBackPressed();
                return;

            default:
                break;
        }

        var presenter 
            = owner.getPresenter();

        // A fresh object is emitted rather than the received item, so subscribers get a signal,
        // not the item's data.
        Object holder 
            = new Object();

        presenter.locationSubject.onNext(holder);

    
    }

}
