/*
 * Holds one subject per confirm-dialog button. positiveResultsFor and negativeResultsFor return
 * streams of payload bundles filtered to one dialog tag.
 */
package pl.taltaza.motolog.app.ui.common.exitwithoutsaving;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import javax.inject.Inject;

public class ResultRelays {
    public final PublishSubject positiveResults;
    public final PublishSubject negativeResults;
    public final PublishSubject neutralResults;


    @Inject
    public ResultRelays() {
        positiveResults = PublishSubject.create();
        negativeResults = PublishSubject.create();
        neutralResults = PublishSubject.create();
    }

    /**
     * A null tag matches nothing, because ResultTagPredicate checks for null before comparing.
     */
    public Observable positiveResultsFor(String tag) {
        return positiveResults.filter(new ResultTagPredicate(tag, 0));
    }
    public Observable negativeResultsFor(String tag) {
        return negativeResults.filter(new ResultTagPredicate(tag, 1));
    }
}
