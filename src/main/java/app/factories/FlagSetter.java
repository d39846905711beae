package app.factories;

import io.reactivex.Flowable;
import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

/**
 * Variants 1 and 3 emit TRUE; 0, 2 and every other value, including negative or
 * out-of-range ones, emit FALSE.
 */
public final class FlagSetter implements Publisher<Boolean> {
    public final int variant;

    public FlagSetter(int variant) {
        this.variant = variant;
    }

    @Override
    public final void subscribe(Subscriber<? super Boolean> emitter) {
        // Only the variant picks the value; the subscriber receives it and completion.
        switch (variant) {
            case 0:
                {
                    Flowable.just(Boolean.FALSE).subscribe(emitter);
                    return;
                }
            case 1:
                {
                    Flowable.just(Boolean.TRUE).subscribe(emitter);
                    return;
                }
            case 2:
                {
                    Flowable.just(Boolean.FALSE).subscribe(emitter);
                    return;
                }
            case 3:
                {
                    Flowable.just(Boolean.TRUE).subscribe(emitter);
                    return;
                }
            default:
                {
                    Flowable.just(Boolean.FALSE).subscribe(emitter);
                    return;
                }
        }
    }
}
