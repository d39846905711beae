package pl.taltaza.motolog.app.data;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

/** The error handlers of the older vehicle screens' streams: each logs the error. */
public final class AppSchedulers {
    private AppSchedulers() {
    }

    public static Consumer<Throwable> errorConsumer() {
        return Timber::e;
    }

    public static Consumer<Throwable> errorHandler() {
        return errorConsumer();
    }
}
