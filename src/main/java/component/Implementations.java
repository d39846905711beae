package component;

import java.util.HashMap;
import java.util.Map;

/**
 * The class the program uses for each interface or abstract class that it injects, as the
 * modules' {@code @Binds} methods named them.
 */
public final class Implementations {
    private static final Map<Class<?>, Class<?>> IMPLEMENTATIONS = new HashMap<>();

    static {
        // part 0
        // part 1
        // part 2
        // part 3
        // part 5
        // part 7
        // part 9
    }

    private Implementations() {
    }

    private static void bind(Class<?> type, Class<?> implementation) {
        IMPLEMENTATIONS.put(type, implementation);
    }

    static Class<?> of(Class<?> type) {
        return IMPLEMENTATIONS.get(type);
    }
}
