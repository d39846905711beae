package pl.taltaza.android.arch.injection;

import android.app.IntentService;

/** The older intent-service base: a worker-thread service whose fields its component fills. */
public abstract class InjectingIntentService<C> extends IntentService {

    public InjectingIntentService(String name) {
        super(name);
    }

    public abstract void inject(C component);
}
