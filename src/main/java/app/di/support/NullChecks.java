/*
 * Static helper that throws NullPointerException carrying the given message when the object is
 * null.
 */
package app.di.support;

public final class NullChecks {

    public static void checkNotNull(Object obj, String msg) {
        if (obj == null)
            throw new NullPointerException(msg);
    }
}
