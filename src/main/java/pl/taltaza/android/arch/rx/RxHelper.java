package pl.taltaza.android.arch.rx;

import android.util.Log;

import io.reactivex.functions.Consumer;

/**
 * Error consumers for the older screens' streams: an error is logged under the config's tag.
 */
public final class RxHelper {
    private RxHelper() {
    }

    public static Consumer<Throwable> logErrors(LogConfig config) {
        return error -> Log.e(config.tag, "stream error", error);
    }

    public static final class LogConfig {
        final String tag;

        private LogConfig(String tag) {
            this.tag = tag;
        }

        public static LogConfig of(String tag) {
            return new LogConfig(tag);
        }
    }
}
