/*
 * Defines two stateless Kind subtypes, Left and Right, each with a private constructor and one
 * INSTANCE. Identity or type checks tell them apart.
 */
package app.kind;

public abstract class Variant extends Kind {

    public static final class Left extends Variant {
        public static final Left INSTANCE = new Left();

        private Left() {
            super(0);
        }
    }

    public static final class Right extends Variant {
        public static final Right INSTANCE = new Right();

        private Right() {
            super(0);
        }
    }

    /**
     * Both singletons reach this constructor through the int overload, so Kind always receives 0.
     */
    private Variant() {
        super(0);
    }

    // Used by the nested singletons; the argument is ignored.
    public Variant(int i10) {
        this();
    }
}
