package pl.taltaza.motolog.app.ui.common.exitwithoutsaving;

import f5.B_2;

import javax.inject.Inject;

/**
 * Result relays for confirm dialogs; only positive and negative have tag-filtered views.
 */
public class ResultRelays {
    public final s5.f positiveResults;
    public final s5.f negativeResults;
    public final s5.f neutralResults;


    @Inject
    public ResultRelays() {
        positiveResults = new s5.f();
        negativeResults = new s5.f();
        neutralResults = new s5.f();
    }

    public B_2 positiveResultsFor(String tag) {
        // Types 0 and 1 filter identically.
        return new B_2(positiveResults, new ResultTagPredicate(tag, 0), 0);
    }
    public B_2 negativeResultsFor(String tag) {
        return new B_2(negativeResults, new ResultTagPredicate(tag, 1), 0);
    }
}
