/*
 * Holds disposables in an l_2 set that is created on the first add, with every change made under a
 * lock on this instance. Add and remove check the volatile disposed flag before and again inside
 * the lock. Once dispose sets the flag and detaches the set, later adds dispose their argument at
 * once and removals return false. Members are disposed after the lock is released, and their
 * failures come back as one rethrown error or as a U4.d holding them all.
 */
package app.disposable;

import U4.e;

import java.util.ArrayList;
import java.util.List;

import X4.b;
import l5.f;
import l5.l_2;

public final class CompositeDisposable implements Disposable, b {

    public l_2 disposables;
    public volatile boolean disposed;

    /**
     * Walks the raw slot array and skips entries that are not Disposable, so every member is
     * disposed even when earlier ones throw; each failure is passed to e.a and collected.
     */
    public static void disposeAll(l_2 disposables) {
        if (disposables == null) {
            return;
        }

        List<Throwable> errors = null;
        Object[] array = disposables.d;

        for (Object o : array) {
            if (o instanceof Disposable) {
                try {
                    ((Disposable) o).dispose();
                } catch (Throwable ex) {
                    e.a(ex);
                    if (errors == null) {
                        errors = new ArrayList<>();
                    }
                    errors.add(ex);
                }
            }
        }

        if (errors != null) {
            // One failure is rethrown through f.d; two or more are wrapped together in U4.d.
            if (errors.size() == 1) {
                throw f.d(errors.get(0));
            }
            throw new U4.d(errors);
        }
    }

    // Removes the disposable and disposes it if it was present
    @Override
    public final boolean a(Disposable disposable) {
        if (c(disposable)) {
            disposable.dispose();
            return true;
        }
        return false;
    }

    // Adds the disposable, or disposes it right away if this container is already disposed
    @Override
    public final boolean b(Disposable disposable) {
        Y4.d.b(disposable, "disposable is null");

        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    l_2 set = disposables;
                    if (set == null) {
                        set = new l_2();
                        disposables = set;
                    }
                    set.a(disposable);
                    return true;
                }
            }
        }

        disposable.dispose();
        return false;
    }

    // Removes the disposable without disposing it
    @Override
    public final boolean c(Disposable disposable) {
        Y4.d.b(disposable, "disposables is null");

        if (disposed) {
            return false;
        }

        synchronized (this) {
            if (disposed) {
                return false;
            }

            l_2 set = disposables;
            if (set == null) {
                return false;
            }

            Object[] keys = set.d;
            int mask = set.a;
            // spread the hash bits before masking
            int hash = disposable.hashCode() * -1640531527;
            int index = (hash ^ hash >>> 16) & mask;
            Object key = keys[index];
            if (key == null) {
                return false;
            }
            if (key.equals(disposable)) {
                set.b(index, mask, keys);
                return true;
            }

            // Linear probing moves to the next slot and wraps around through the mask; an empty
            // slot ends the search with the disposable not found.
            do {
                index = (index + 1) & mask;

                key = keys[index];
                if (key == null) {
                    return false;
                } else if (key.equals(disposable)) {
                    set.b(index, mask, keys);
                    return true;
                }
            } while (true);
        }
    }

    @Override
    public final void dispose() {
        // Lock-free early exit; the check is repeated under the lock so only one caller detaches
        // and disposes the set.
        if (disposed) {
            return;
        }

        l_2 set;
        synchronized (this) {
            if (disposed) {
                return;
            }
            disposed = true;
            set = disposables;
            disposables = null;
        }

        // Runs outside the lock, so a member's dispose can call back into this container, which by
        // then sees disposed set to true.
        disposeAll(set);
    }
}
