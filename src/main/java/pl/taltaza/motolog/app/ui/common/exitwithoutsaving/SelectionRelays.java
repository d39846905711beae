/*
 * Holds two subjects for the selection dialog: confirmed SelectionResults go on selections, and
 * bare objects go on dismissals.
 */
package pl.taltaza.motolog.app.ui.common.exitwithoutsaving;

import io.reactivex.subjects.PublishSubject;

import javax.inject.Inject;

public class SelectionRelays {
    public final PublishSubject selections;
    public final PublishSubject dismissals;

    @Inject
    public SelectionRelays() {
        selections = PublishSubject.create();
        dismissals = PublishSubject.create();
    }

}
