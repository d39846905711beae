/*
 * An empty holder whose public constructor ignores its int argument and calls the private one.
 */
package app.csvimport;

public final class ValidatorUtils {

    private ValidatorUtils() {
    }

    public ValidatorUtils(int marker) {
        this();
    }
}
