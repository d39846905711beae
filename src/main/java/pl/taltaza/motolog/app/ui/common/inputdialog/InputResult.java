/*
 * Immutable pair of the text typed in an input dialog and the tag of the dialog that produced it.
 */
package pl.taltaza.motolog.app.ui.common.inputdialog;

public final class InputResult {
    public final String text;
    public final String tag;

    public InputResult(String text, String tag) {
        this.text = text;
        this.tag = tag;
    }
}
