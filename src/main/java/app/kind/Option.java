/*
 * Declares an option with a code, a label and a Kind, plus lookups by index.
 */
package app.kind;

public interface Option {

    Option at(int i10);

    int getCode();

    Kind getKind();

    String getLabel();

    String labelFor(int i10);
}
