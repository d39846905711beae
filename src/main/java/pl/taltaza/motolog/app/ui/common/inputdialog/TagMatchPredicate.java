/*
 * Filter for InputResult streams that passes a result only when its tag equals the stored tag.
 */
package pl.taltaza.motolog.app.ui.common.inputdialog;

import io.reactivex.functions.Predicate;

public final class TagMatchPredicate implements Predicate {
    public final String tag;

    public TagMatchPredicate(String tag) {
        this.tag = tag;
    }

    @Override
    public final boolean test(Object result) {
        // equals is called on the result's tag, so results are expected to carry a non-null tag.
        return ((InputResult) result).tag.equals(this.tag);
    }
}
