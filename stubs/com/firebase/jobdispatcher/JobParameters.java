// Stands in for firebase-jobdispatcher's JobParameters (com.firebase:firebase-jobdispatcher, served by no
// registry here): the job's tag and the extras it was scheduled with.
package com.firebase.jobdispatcher;

import android.os.Bundle;

public interface JobParameters {
    String getTag();

    Bundle getExtras();
}
