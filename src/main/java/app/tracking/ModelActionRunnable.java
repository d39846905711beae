/*
 * Runs one of four presenter updates chosen by actionType. 0 pushes the empty list onto
 * stateSubject, 1 pushes an absent optional onto resultSubject, 2 sends ACTION_DISCARD with a null
 * reason, and any other value pushes a new Vehicle onto vehicleSubject.
 */
package app.tracking;

import app.actions.ActionRunnable;
import app.collections.EmptyList;

import optional.OptionalValue;

import pl.taltaza.motolog.common.model.vehicle.Vehicle;

public final class ModelActionRunnable implements ActionRunnable {
    public final int actionType;
    public final LocationServicePresenter target;

    public ModelActionRunnable(LocationServicePresenter target, int actionType) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.actionType) {
            case 0:
                this.target.stateSubject.onNext(EmptyList.INSTANCE);
                return;
            case 1:
                this.target.resultSubject.onNext(OptionalValue.ABSENT);
                return;
            case 2:
                this.target.locationServiceNavigation.sendAction("ACTION_DISCARD", (String) null);
                return;
            // Any value outside 0 to 2, negatives included, ends up here.
            default:
                this.target.vehicleSubject.onNext(new Vehicle());
                return;
        }
    }
}
