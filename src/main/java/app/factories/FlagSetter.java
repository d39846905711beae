package app.factories;

import Q4.h_2;

/**
 * Variants 1 and 3 pass TRUE to h_2.z; 0, 2 and every other value, including negative or
 * out-of-range ones, pass FALSE.
 */
public final class FlagSetter implements A6.a_2 {
    public final int variant;

    public FlagSetter(int variant) {
        this.variant = variant;
    }

    @Override
    public final void e(A6.b emitter) {
        // The emitter argument is not read here; only the variant picks the value.
        switch (variant) {
            case 0:
                {
                    h_2.z(Boolean.FALSE);
                    return;
                }
            case 1:
                {
                    h_2.z(Boolean.TRUE);
                    return;
                }
            case 2:
                {
                    h_2.z(Boolean.FALSE);
                    return;
                }
            case 3:
                {
                    h_2.z(Boolean.TRUE);
                    return;
                }
            default:
                {
                    h_2.z(Boolean.FALSE);
                    return;
                }
        }
    }
}
