package app.auth3;

import app.callbacks2.TaskLambda;

import com.google.firebase.auth.AuthResult;

import common.VoidResult;

import functions.ActionCallback;
import functions.ValueCallback;

/**
 * Both modes run the action first, then report SignedInState; the AuthResult argument is cast but
 * never read.
 */
public final class AuthResultHandler implements ValueCallback {
    public final int mode;
    public final ActionCallback action;
    public final TaskLambda callback;

    public AuthResultHandler(ActionCallback action, TaskLambda callback, int mode) {
        this.mode = mode;
        this.action = action;
        this.callback = callback;
    }

    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                AuthResult result = (AuthResult) obj;
                // Order matters: the action's side effect happens before the callback observes the
                // signed-in state.
                this.action.invoke();
                this.callback.invoke(SignedInState.INSTANCE);
                return VoidResult.INSTANCE;
            default:
                AuthResult result2 = (AuthResult) obj;
                this.action.invoke();
                this.callback.invoke(SignedInState.INSTANCE);
                return VoidResult.INSTANCE;
        }
    }
}
