package pl.taltaza.android.arch.executors;

import javax.inject.Inject;

/**
 * The older services' executors. The attachment job services take one and run their work on
 * RxJava's schedulers; none of them calls it.
 */
public class AppExecutors {

    @Inject
    public AppExecutors() {
    }

    /** No user is signed in. */
    public boolean isSignedOut() {
        return com.google.firebase.auth.FirebaseAuth.getInstance().getCurrentUser() == null;
    }
}
