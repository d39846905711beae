/*
 * Fixes DEFAULT_INDEX at 0 and creates four ThreadLocal instances in a local array during class
 * initialization.
 */
package app.units;

public abstract class ThreadLocalPool {

    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
        final ThreadLocal[] threadLocals = new ThreadLocal[4];
        for (int i = 0; i < threadLocals.length; ++i) {
            threadLocals[i] = new ThreadLocal<>();
        }
    }
}
