package pl.taltaza.motolog.app.ui.common.inputdialog;

import app.functions.MapFunctions;

import f5.B_2;
import f5.G_2;

import s5.f;

import javax.inject.Inject;

/**
 * Streams shared by all dialogs: confirmed receives OK presses and neutral receives neutral-button
 * presses, from every tag.
 */
public class InputRepository {
    public final f confirmed = new f();
    public final f neutral = new f();

    @Inject
    public InputRepository() {
    }

    // confirmed inputs of the dialog with the given tag
    public final G_2 entriesByTag(String str) {
        return new G_2(new B_2(this.confirmed, new TagMatchPredicate(str), 0), new MapFunctions(21), 2);
    }
}
