/*
 * Hands an exception to the thread's uncaught-exception pre-handler, found by reflection, but only
 * on API levels 26 and 27. On the first call in that range it looks up
 * Thread.getUncaughtExceptionPreHandler and caches the result, a public static Method or null, in
 * _preHandler; later calls reuse that result. The method is invoked with no receiver, and its
 * result is used only when it is a Thread.UncaughtExceptionHandler, which then gets the current
 * thread and the exception.
 */
package app.concurrent;

import S5.D_2;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import y5.n_2;

public final class ThreadExceptionHandler extends y5.a_2 implements D_2 {

    public ThreadExceptionHandler() {
        super(D_2.g);
    }

    // Holds itself until the lookup has run, then the found method or null
    private volatile Object _preHandler = this;

    @Override
    public void q(n_2 context, Throwable exception) throws IllegalAccessException, InvocationTargetException {
        // Only API levels 26 and 27 pass the exception to the thread's uncaught-exception pre-handler
        if (Build.VERSION.SDK_INT < 26 || 28 <= Build.VERSION.SDK_INT) return;

        Object cached = _preHandler;
        Method preHandler;
        // The field still pointing at this means no lookup has run yet; two threads racing here
        // may both look up and store the same result.
        if (cached != this) {
            preHandler = (Method) cached;
        } else {
            try {
                preHandler = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
                // A non-public or non-static method can't be called with a null receiver, so it is
                // treated as not found.
                if (!Modifier.isPublic(preHandler.getModifiers()) || !Modifier.isStatic(preHandler.getModifiers())) {
                    preHandler = null;
                }
            } catch (Throwable ignore) {
                preHandler = null;
            }
            _preHandler = preHandler;
        }
        Object uncaughtExceptionHandler = null;
        if (preHandler != null) uncaughtExceptionHandler = preHandler.invoke(null);
        Thread.UncaughtExceptionHandler uEH = null;
        if (uncaughtExceptionHandler instanceof Thread.UncaughtExceptionHandler) {
            uEH = (Thread.UncaughtExceptionHandler) uncaughtExceptionHandler;
        }
        if (uEH != null) {
            uEH.uncaughtException(Thread.currentThread(), exception);
        }

    }
}
