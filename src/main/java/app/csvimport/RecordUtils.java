/*
 * An empty holder whose public constructor ignores its int argument and calls the private one.
 */
package app.csvimport;

public final class RecordUtils {

    private RecordUtils() {
    }

    public RecordUtils(int marker) {
        this();
    }
}
