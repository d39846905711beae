/*
 * A non-instantiable holder of defaultValue, whose static block creates one instance.
 */
package app.motion;

public final class ConstantsHolder {

    public static final int defaultValue = 0;

    static {
        new ConstantsHolder();
    }

    private ConstantsHolder() {
    }
}
