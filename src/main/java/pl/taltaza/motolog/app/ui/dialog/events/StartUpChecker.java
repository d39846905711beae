package pl.taltaza.motolog.app.ui.dialog.events;

import android.os.Bundle;

import io.reactivex.Observable;

import javax.inject.Inject;

import pl.taltaza.motolog.app.ui.common.exitwithoutsaving.ResultRelays;

/**
 * The start-up dialogs' confirmations: the tag of each message dialog confirmed with its positive
 * button.
 */
public class StartUpChecker {
    private final ResultRelays resultRelays;

    @Inject
    public StartUpChecker(ResultRelays resultRelays) {
        this.resultRelays = resultRelays;
    }

    @SuppressWarnings("unchecked")
    public Observable<String> dialogConfirmations() {
        return ((Observable<Bundle>) resultRelays.positiveResults)
                .map(payload -> payload.getString("RESULT_BUNDLE_TAG", ""));
    }

    /** The tags of the dialogs confirmed. */
    public Observable<String> dialogResults() {
        return dialogConfirmations();
    }
}
