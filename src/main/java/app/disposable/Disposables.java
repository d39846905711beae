/*
 * Static factory that wraps a non-null Runnable in a kind-1 RunnableDisposable, which runs it on
 * the first dispose.
 */
package app.disposable;

public final class Disposables {

    private Disposables() {
        throw new IllegalStateException("No instances!");
    }

    public static RunnableDisposable create(Runnable run) {
        Y4.d.b(run, "run is null");
        Y4.d.b(run, "value is null");
        return new RunnableDisposable(run, 1);
    }
}
