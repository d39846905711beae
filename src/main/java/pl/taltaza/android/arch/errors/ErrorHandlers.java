package pl.taltaza.android.arch.errors;

import android.util.Log;

import io.reactivex.functions.Consumer;

/**
 * Error consumers for the older screens' streams: an error is logged under the options' tag.
 */
public final class ErrorHandlers {
    private ErrorHandlers() {
    }

    public static Consumer<Throwable> consumer(Options options) {
        return error -> Log.e(options.tag, "stream error", error);
    }

    public static final class Options {
        final String tag;

        private Options(String tag) {
            this.tag = tag;
        }

        public static Options of(String tag) {
            return new Options(tag);
        }
    }
}
