package reactive;

import io.reactivex.functions.Consumer;

/** A click (or other event) handler of a list row: each event goes to accept. */
public interface ItemConsumer extends Consumer<Object> {
    @Override
    void accept(Object ignored);
}
