// Stands in for firebase-jobdispatcher's JobService (com.firebase:firebase-jobdispatcher, served by no
// registry here): the service a dispatcher starts for a job. With no dispatcher on the device, nothing
// starts one; jobFinished keeps the last answer for each job's tag (whether it asked to be run again).
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class JobService extends Service {
    private final Map<String, Boolean> rescheduleRequests = new ConcurrentHashMap<>();

    /** True when work goes on after this returns (the service then calls jobFinished). */
    public abstract boolean onStartJob(JobParameters job);

    /** True when the job should run again after being stopped. */
    public abstract boolean onStopJob(JobParameters job);

    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        rescheduleRequests.put(String.valueOf(job.getTag()), needsReschedule);
    }

    /** Whether the job with this tag asked to run again when it last finished, or null before that. */
    public final Boolean rescheduleRequested(String tag) {
        return rescheduleRequests.get(tag);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
