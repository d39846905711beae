/*
 * Defines three stateless Kind subtypes, Absent, Unknown and Unspecified, each with a private
 * constructor and one INSTANCE. Callers can therefore tell them apart by identity or type.
 */
package app.kind;

public abstract class Placeholder extends Kind {

    public static final class Absent extends Placeholder {
        public static final Absent INSTANCE = new Absent();

        private Absent() {
            super(0);
        }
    }

    public static final class Unknown extends Placeholder {
        public static final Unknown INSTANCE = new Unknown();

        private Unknown() {
            super(0);
        }
    }

    public static final class Unspecified extends Placeholder {
        public static final Unspecified INSTANCE = new Unspecified();

        private Unspecified() {
            super(0);
        }
    }

    /**
     * Every constructor path ends here and passes 0 to Kind, including the singletons' super(0)
     * calls through the int overload.
     */
    private Placeholder() {
        super(0);
    }

    // Used by the nested singletons; the argument is ignored.
    public Placeholder(int i10) {
        this();
    }
}
