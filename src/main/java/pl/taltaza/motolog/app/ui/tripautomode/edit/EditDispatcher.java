/*
 * Lets one small object act as either an RxJava consumer or an RxJava mapping function. The int
 * kind decides what accept does with each value it receives. Kinds 0 through 16 and 18 through 26
 * hand the value unchanged to a TripAutoModeEditUpdater held as target. Kind 17 sends it to the
 * app-wide error handler. Every other kind passes a List to the presenter's updateTripModes
 * together with the presenter's current model. apply ignores kind and needs target to be a
 * DateFormat, so the kind and target chosen at construction must match how the instance is used.
 */
package pl.taltaza.motolog.app.ui.tripautomode.edit;

import io.reactivex.functions.Function;
import io.reactivex.functions.Consumer;
import pl.taltaza.motolog.app.data.AppSchedulers;


import java.text.DateFormat;
import java.util.Date;
import java.util.List;


/** Forwards a value to the wrapped handler chosen by kind; as a mapping function it formats a date. */
public final class EditDispatcher implements Consumer, Function {
    /**
     * Set once at construction; it picks the branch accept takes and is ignored by apply. For
     * example, kind 5 forwards to an updater, while kind 27 or -1 reaches the presenter branch.
     */
    public final int kind;
    /**
     * Its runtime type must fit the use: a TripAutoModeEditUpdater for kinds 0-16 and 18-26, a
     * TripAutoModeEditPresenter for kinds outside 0-26, and a DateFormat when the instance is used
     * through apply. Kind 17 never reads it.
     */
    public final Object target;

    /**
     * Takes target before kind and checks neither, so a wrong pairing shows up only as a
     * ClassCastException when the first value is delivered.
     */
    public EditDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Runs once per emitted value, choosing the branch afresh from kind each time.
     */
    @Override
    public void accept(Object a1) throws Exception {
        Object receiver = target;
        // Every case returns from inside its own block, so no branch falls through into the next
        // one.
        switch (kind) {
            // The value is passed to the updater without a cast, so the updater alone decides
            // which type it accepts; the same holds for every updater kind below.
            case 0: {
                TripAutoModeEditFragment.Companion companion = TripAutoModeEditFragment.Companion;
                ((TripAutoModeEditUpdater) receiver).invoke(a1);
                return;
            }
            case 1: {
                TripAutoModeEditFragment.Companion companion = TripAutoModeEditFragment.Companion;
                ((TripAutoModeEditUpdater) receiver).invoke(a1);
                return;
            }
            case 2: {
                TripAutoModeEditFragment.Companion companion = TripAutoModeEditFragment.Companion;
                ((TripAutoModeEditUpdater) receiver).invoke(a1);
                return;
            }
            case 3: {
                TripAutoModeEditFragment.Companion companion = TripAutoModeEditFragment.Companion;
                ((TripAutoModeEditUpdater) receiver).invoke(a1);
                return;
            }
            case 4: {
                TripAutoModeEditFragment.Companion companion = TripAutoModeEditFragment.Companion;
                ((TripAutoModeEditUpdater) receiver).invoke(a1);
                return;
            }
            case 5: {
                TripAutoModeEditFragment.Companion companion = TripAutoModeEditFragment.Companion;
                ((TripAutoModeEditUpdater) receiver).invoke(a1);
                return;
            }
            case 6: {
                TripAutoModeEditFragment.Companion companion = TripAutoModeEditFragment.Companion;
                ((TripAutoModeEditUpdater) receiver).invoke(a1);
                return;
            }
            case 7: {
                TripAutoModeEditFragment.Companion companion = TripAutoModeEditFragment.Companion;
                ((TripAutoModeEditUpdater) receiver).invoke(a1);
                return;
            }
            case 8: {
                TripAutoModeEditFragment.Companion companion = TripAutoModeEditFragment.Companion;
                ((TripAutoModeEditUpdater) receiver).invoke(a1);
                return;
            }
            case 9: {
                TripAutoModeEditFragment.Companion companion = TripAutoModeEditFragment.Companion;
                ((TripAutoModeEditUpdater) receiver).invoke(a1);
                return;
            }
            case 10: {
                TripAutoModeEditFragment.Companion companion = TripAutoModeEditFragment.Companion;
                ((TripAutoModeEditUpdater) receiver).invoke(a1);
                return;
            }
            case 11: {
                TripAutoModeEditFragment.Companion companion = TripAutoModeEditFragment.Companion;
                ((TripAutoModeEditUpdater) receiver).invoke(a1);
                return;
            }
            case 12: {
                TripAutoModeEditFragment.Companion companion = TripAutoModeEditFragment.Companion;
                ((TripAutoModeEditUpdater) receiver).invoke(a1);
                return;
            }
            case 13: {
                TripAutoModeEditFragment.Companion companion = TripAutoModeEditFragment.Companion;
                ((TripAutoModeEditUpdater) receiver).invoke(a1);
                return;
            }
            case 14: {
                TripAutoModeEditFragment.Companion companion = TripAutoModeEditFragment.Companion;
                ((TripAutoModeEditUpdater) receiver).invoke(a1);
                return;
            }
            case 15: {
                TripAutoModeEditFragment.Companion companion = TripAutoModeEditFragment.Companion;
                ((TripAutoModeEditUpdater) receiver).invoke(a1);
                return;
            }
            case 16: {
                TripAutoModeEditFragment.Companion companion = TripAutoModeEditFragment.Companion;
                ((TripAutoModeEditUpdater) receiver).invoke(a1);
                return;
            }
            // Here a1 must be a Throwable, and it goes to the shared handler from AppSchedulers
            // rather than to target.
            case 17: {
                // The form's error consumer: ViewHolderFactory kind 2's ErrorHandler is lost, so the error is logged here.
                AppSchedulers.errorHandler().accept((Throwable) a1);
                return;
            }
            // Updater kinds resume here; 17 is the only number from 0 to 26 that does not forward
            // to an updater.
            case 18: {
                TripAutoModeEditFragment.Companion companion = TripAutoModeEditFragment.Companion;
                ((TripAutoModeEditUpdater) receiver).invoke(a1);
                return;
            }
            case 19: {
                TripAutoModeEditFragment.Companion companion = TripAutoModeEditFragment.Companion;
                ((TripAutoModeEditUpdater) receiver).invoke(a1);
                return;
            }
            case 20: {
                TripAutoModeEditFragment.Companion companion = TripAutoModeEditFragment.Companion;
                ((TripAutoModeEditUpdater) receiver).invoke(a1);
                return;
            }
            case 21: {
                TripAutoModeEditFragment.Companion companion = TripAutoModeEditFragment.Companion;
                ((TripAutoModeEditUpdater) receiver).invoke(a1);
                return;
            }
            case 22: {
                TripAutoModeEditFragment.Companion companion = TripAutoModeEditFragment.Companion;
                ((TripAutoModeEditUpdater) receiver).invoke(a1);
                return;
            }
            case 23: {
                TripAutoModeEditFragment.Companion companion = TripAutoModeEditFragment.Companion;
                ((TripAutoModeEditUpdater) receiver).invoke(a1);
                return;
            }
            case 24: {
                TripAutoModeEditFragment.Companion companion = TripAutoModeEditFragment.Companion;
                ((TripAutoModeEditUpdater) receiver).invoke(a1);
                return;
            }
            case 25: {
                TripAutoModeEditFragment.Companion companion = TripAutoModeEditFragment.Companion;
                ((TripAutoModeEditUpdater) receiver).invoke(a1);
                return;
            }
            case 26: {
                TripAutoModeEditFragment.Companion companion = TripAutoModeEditFragment.Companion;
                ((TripAutoModeEditUpdater) receiver).invoke(a1);
                return;
            }
            // Reached for any kind outside 0-26, including negative values. a1 must be a List, and
            // getModel is read when the value arrives, so the list is paired with whatever model
            // the presenter holds at that moment.
            default: ((TripAutoModeEditPresenter) receiver).updateTripModes((List) a1, ((TripAutoModeEditPresenter) receiver).getModel()); return;
        }
    }

    /**
     * Works the same for every kind: it turns a Date emission into text using the DateFormat's own
     * pattern and locale.
     */
    @Override
    public Object apply(Object a1) {
        return ((DateFormat) target).format((Date) a1);
    }
}
