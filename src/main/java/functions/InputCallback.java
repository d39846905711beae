package functions;

import io.reactivex.functions.Consumer;

/**
 * A one-argument callback that the holders subscribe to their streams: each value goes to invoke.
 */
public interface InputCallback extends Consumer<Object> {
    Object invoke(Object input);

    @Override
    default void accept(Object input) {
        invoke(input);
    }
}
