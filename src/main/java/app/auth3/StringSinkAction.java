/*
 * Zero-argument action that writes the stored message into the preference slot reached through the
 * owner's getRxPref().get().getPrefSlotY0(), then returns Unit; both mode branches do this.
 */
package app.auth3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.fuel.PreferenceStore;

public final class StringSinkAction implements Function0 {
    public final int mode;
    public final AuthManager owner;
    public final String message;

    public StringSinkAction(AuthManager owner, String message, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.message = message;
    }

    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // The preference chain is resolved when the action runs, not when it is built.
                this.owner.getRxPref().get().getPrefSlotY0().set(this.message);
                return Unit.INSTANCE;
            default:
                this.owner.getRxPref().get().getPrefSlotY0().set(this.message);
                return Unit.INSTANCE;
        }
    }
}
