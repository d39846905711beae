/*
 * An empty holder whose public constructor ignores its int argument and calls the private one.
 */
package app.csvimport;

public final class ParserUtils {

    private ParserUtils() {
    }

    public ParserUtils(int marker) {
        this();
    }
}
