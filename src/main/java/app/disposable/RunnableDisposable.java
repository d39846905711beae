/*
 * Disposable holding one action in an atomic reference. Disposing swaps the reference to null and
 * runs the action it held, so the action runs at most once even when dispose is called
 * concurrently. The kind field decides how the action is run and whether toString reports the
 * disposed state.
 */
package app.disposable;

import java.util.concurrent.atomic.AtomicReference;

import l5.f;

public final class RunnableDisposable extends AtomicReference<Object> implements Disposable {

    // 0 holds an action, any other value holds a Runnable
    public final int kind;

    public RunnableDisposable(Object value, int kind) {
        super(value);
        this.kind = kind;
    }

    public final boolean isDisposed() {
        return get() == null;
    }

    @Override
    public final void dispose() {
        // The plain read skips the atomic swap once disposed; getAndSet then picks the single
        // caller that runs the action.
        Object old = get();
        if (old != null) {
            old = getAndSet(null);
            if (old != null) {
                switch (kind) {
                    case 0:
                        try {
                            ((W4.a_2) old).run();
                        } catch (Throwable ex) {
                            throw f.d(ex);
                        }
                        break;
                    default:
                        ((Runnable) old).run();
                        break;
                }
            }
        }
    }

    @Override
    public String toString() {
        switch (kind) {
            case 1:
                return "RunnableDisposable(disposed=" + isDisposed() + ", " + get() + ")";
            default:
                return super.toString();
        }
    }
}
