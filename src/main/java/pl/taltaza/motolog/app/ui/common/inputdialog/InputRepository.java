/*
 * Relays input-dialog results through two PublishSubjects, one for confirmed and one for neutral
 * presses. A PublishSubject delivers only items emitted after a subscription starts, so results
 * published before anyone subscribes are not replayed.
 */
package pl.taltaza.motolog.app.ui.common.inputdialog;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import javax.inject.Inject;

public class InputRepository {
    public final PublishSubject<InputResult> confirmed = PublishSubject.create();
    public final PublishSubject<InputResult> neutral = PublishSubject.create();

    @Inject
    public InputRepository() {
    }

    // confirmed inputs of the dialog with the given tag
    public final Observable<String> entriesByTag(String str) {
        // Keeps confirmed results whose tag equals str and emits only their text. Neutral results
        // never appear here.
        return this.confirmed.filter(new TagMatchPredicate(str)).map(result -> ((InputResult) result).text);
    }
}
