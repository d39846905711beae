package pl.taltaza.motolog.app.ui.vehiclepager.novehicle;

import javax.inject.Inject;

import app.trip.SampleDataSeeder;
import app.trip.TripSaver;
import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the example vehicle and its records (the no-vehicle page's try-out), in the background.
 */
public class ExampleLoader {
    private final TripSaver tripSaver;

    @Inject
    public ExampleLoader(TripSaver tripSaver) {
        this.tripSaver = tripSaver;
    }

    public void loadExample() {
        Maybe.just(new Object()).subscribeOn(Schedulers.io()).subscribe(new SampleDataSeeder(tripSaver, 0));
    }
}
