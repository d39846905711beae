/*
 * Adapts a one-argument AuthResult callback. It casts the argument, runs the stored action, then
 * reports SignedInState to the stored callback and returns Unit.
 */
package app.auth3;

import com.google.firebase.auth.AuthResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class AuthResultHandler implements Function1 {
    public final int mode;
    public final Function0 action;
    public final Function1 callback;

    public AuthResultHandler(Function0 action, Function1 callback, int mode) {
        this.mode = mode;
        this.action = action;
        this.callback = callback;
    }

    public final Object invoke(Object obj) {
        // Both branches do the same work. A non-null argument that is not an AuthResult makes the
        // cast throw before the action or the callback runs.
        switch (this.mode) {
            case 0:
                AuthResult result = (AuthResult) obj;
                this.action.invoke();
                this.callback.invoke(SignedInState.INSTANCE);
                return Unit.INSTANCE;
            default:
                AuthResult result2 = (AuthResult) obj;
                this.action.invoke();
                this.callback.invoke(SignedInState.INSTANCE);
                return Unit.INSTANCE;
        }
    }
}
