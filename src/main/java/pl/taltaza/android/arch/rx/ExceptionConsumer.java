package pl.taltaza.android.arch.rx;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

/** An error handler for the older screens' streams: it logs the error under its message. */
public final class ExceptionConsumer {
    private ExceptionConsumer() {
    }

    public static Consumer<Throwable> create(Params params) {
        return error -> Timber.e(error, params.message);
    }

    public static final class Params {
        final String message;

        private Params(String message) {
            this.message = message;
        }

        public static Params withMessage(String message) {
            return new Params(message);
        }
    }
}
