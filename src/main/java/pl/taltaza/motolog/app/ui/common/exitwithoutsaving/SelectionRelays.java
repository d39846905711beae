package pl.taltaza.motolog.app.ui.common.exitwithoutsaving;

import javax.inject.Inject;

/**
 * Selections carry a tag, while dismissals are untagged objects.
 */
public class SelectionRelays {
    public final s5.f selections;
    public final s5.f dismissals;

    @Inject
    public SelectionRelays() {
        selections = new s5.f();
        dismissals = new s5.f();
    }

}
