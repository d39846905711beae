/*
 * Turns a chosen trip auto mode into an edit model, using this class for both steps. The instance
 * built with the presenter receives a TripAutoMode and starts a fetch of trip modes for its
 * vehicle. It then maps the fetch result through a second instance that carries the vehicle and
 * that mode. The second instance wraps the fetched list, the vehicle and the mode into a
 * TripAutoModeEditModel.
 */
package pl.taltaza.motolog.app.ui.tripautomode.edit;

import io.reactivex.functions.Function;

import editmodel.TripAutoModeEditModel;

import java.util.List;

import pl.taltaza.motolog.common.model.tripautomode.TripAutoMode;
import pl.taltaza.motolog.common.model.vehicle.Vehicle;

/** Kinds 0-2 build the model from a loaded list; kind 3 loads the trip modes of the vehicle for a given mode. */
public final class ModeLoadMapper implements Function {
    public final int kind;
    /**
     * Holds the presenter in kind 3 and the TripAutoMode being edited in kinds 0-2; apply casts it
     * according to kind.
     */
    public final Object owner;
    public final Vehicle vehicle;

    /**
     * Always yields kind 3, so apply takes the default fetch branch.
     */
    public ModeLoadMapper(TripAutoModeEditPresenter owner, Vehicle vehicle) {
        this.kind = 3;
        this.owner = owner;
        this.vehicle = vehicle;
    }

    @Override
    public final Object apply(Object a1) {
        switch (kind) {
            case 0: {
                List autoTrips = (List) a1;
                return new TripAutoModeEditModel(vehicle, (TripAutoMode) owner, autoTrips);
            }
            case 1: {
                List autoTrips = (List) a1;
                return new TripAutoModeEditModel(vehicle, (TripAutoMode) owner, autoTrips);
            }
            case 2: {
                List autoTrips = (List) a1;
                return new TripAutoModeEditModel(vehicle, (TripAutoMode) owner, autoTrips);
            }
            default: {
                TripAutoMode am = (TripAutoMode) a1;
                // The incoming mode is captured in the inner mapper, so the model is built only
                // once the fetch emits its list. vehicle.getId() is read each time a mode arrives.
                return ((TripAutoModeEditPresenter) owner).tripModeService.fetchTripModeMaybe(vehicle.getId())
                        .map(new pl.taltaza.motolog.app.ui.tripautomode.edit.ModeLoadMapper(vehicle, am, 2));
            }
        }
    }

    public ModeLoadMapper(Vehicle vehicle, TripAutoMode am, int kind) {
        this.kind = kind;
        this.vehicle = vehicle;
        this.owner = am;
    }
}
