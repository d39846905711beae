/*
 * Deletes one trip's stored coordinates through TripCoordsEndpoint as a background job that the
 * job dispatcher can reschedule. onStartJob injects the endpoint, reads the vehicle and trip IDs
 * from the job extras and passes them to deleteTripCoords on an I/O thread. That method blocks on
 * the request and reports the outcome with jobFinished: a successful response ends the job, while
 * an unsuccessful response or a RuntimeException asks for a reschedule.
 */
package pl.taltaza.motolog.app.firebase.trip;

import android.os.Bundle;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

import io.reactivex.Single;

import java.io.IOException;

import javax.inject.Inject;

import pl.taltaza.motolog.app.MotoApplication;
import pl.taltaza.motolog.app.network.TripCoordsEndpoint;

public class TripForDeletionJobService extends JobService {

    @Inject
    TripCoordsEndpoint tripCoordsEndpoint;

    @Override
    public boolean onStartJob(JobParameters job) {
        ((MotoApplication) getApplication()).getAppComponent().inject(this);

        Bundle bundle = job.getExtras();
        // Without extras or either ID there is nothing to delete, and returning false tells the
        // dispatcher the job has no work still running.
        if (bundle == null) {
            return false;
        }
        String vehicleId = bundle.getString("VEHICLE_ID");
        String tripId = bundle.getString("TRIP_ID");
        if (vehicleId == null || tripId == null) {
            return false;
        }

        // The request blocks, so it runs on the io scheduler; returning true keeps the job open
        // until deleteTripCoords calls jobFinished.
        Single.fromCallable(() -> deleteTripCoords(vehicleId, tripId, job))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe();

        return true;
    }

    private Object deleteTripCoords(String vehicleId, String tripId, JobParameters job) throws Exception {
        try {
            if (tripCoordsEndpoint.deleteTripCoords(vehicleId, tripId).blockingGet().isSuccessful()) {
                // Finished, no reschedule
                jobFinished(job, false);
            } else {
                // Ask for a reschedule
                jobFinished(job, true);
            }
        } catch (RuntimeException e) {
            // Ask for a reschedule
            jobFinished(job, true);
        }
        // Single.fromCallable does not accept a null result, so a throwaway object is returned
        // that nothing reads.
        return new Object();
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        // Returning true asks the dispatcher to retry the job if it is stopped before jobFinished
        // is called.
        return true;
    }
}
