package pl.taltaza.android.arch.error;

import android.content.Context;
import android.widget.Toast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import timber.log.Timber;

/** Error handlers of the older application's background calls. */
public final class ErrorHandlers {
    private ErrorHandlers() {
    }

    /** Logs the error and shows the message in a toast, on the main thread. */
    public static Consumer<Throwable> toastOnError(Context context, String message) {
        return error -> {
            Timber.e(error);
            AndroidSchedulers.mainThread().scheduleDirect(() -> Toast.makeText(context, message, Toast.LENGTH_LONG).show());
        };
    }
}
