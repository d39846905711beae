/*
 * Builds RxJava error consumers that log the throwable at error level through Timber with a fixed
 * message. They never rethrow, so a stream error is only logged. Options and ErrorMessage are two
 * wrappers that carry the message.
 */
package pl.taltaza.android.arch.errors;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

/** Error handlers for the older screens' streams: each logs the error under its message. */
public final class ErrorConsumers {
    private ErrorConsumers() {
    }

    public static Consumer<Throwable> create(Options options) {
        return error -> Timber.e(error, options.message);
    }

    public static Consumer<Throwable> consumer(ErrorMessage message) {
        return error -> Timber.e(error, message.text);
    }

    /**
     * The private constructor leaves withMessage as the only way to make one.
     */
    public static final class Options {
        final String message;

        private Options(String message) {
            this.message = message;
        }

        public static Options withMessage(String message) {
            return new Options(message);
        }
    }

    /**
     * Like Options, it is made only through its static factory, of.
     */
    public static final class ErrorMessage {
        final String text;

        private ErrorMessage(String text) {
            this.text = text;
        }

        public static ErrorMessage of(String text) {
            return new ErrorMessage(text);
        }
    }
}
