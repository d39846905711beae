package app.stats;

import app.report.trip.TripReportFactory;
import io.reactivex.Flowable;

/**
 * FactoryProvider casts its first source to this type to build TripPresenter.
 */
public interface ModelMarker extends NotificationHelper {

    // the data holder's streams TripReportFactory waits on. The holder keeps neither a
    // location nor fuel prices, so each emits once: no location, no price per km (costs "-").
    default Flowable<Object> observeLocation() { return Flowable.just(Boolean.FALSE); }

    default Flowable<TripReportFactory.PricePerKmInVehicleCurrency> observeFuelPrice() {
        return Flowable.just(new TripReportFactory.PricePerKmInVehicleCurrency(0.0, 0.0, 0.0));
    }
}
