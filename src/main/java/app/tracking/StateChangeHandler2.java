/*
 * Reacts to a Boolean callback for the owning ForegroundServiceStarter as a Kotlin Function1: each
 * kind requests a permission with its own request code through the owner's
 * permissionRequestPresenter, and kinds 1 and 2 may also reset a stored preference.
 */
package app.tracking;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class StateChangeHandler2 implements Function1 {
    public final int kind;

    public final ForegroundServiceStarter owner;

    public StateChangeHandler2(ForegroundServiceStarter foregroundServiceStarter, int kind) {
        this.kind = kind;
        this.owner = foregroundServiceStarter;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        ForegroundServiceStarter foregroundServiceStarter = this.owner;
        // The argument is cast before the switch, so it must be a Boolean or null for every kind;
        // kinds 1 and 2 then unbox it and throw NullPointerException on null.
        Boolean isLagging = (Boolean) obj;
        switch (kind) {
            case 0:
                foregroundServiceStarter.permissionRequestPresenter.requestPermission(123456);
                return Unit.INSTANCE;
            case 1:
                foregroundServiceStarter.permissionRequestPresenter.requestPermission(123457);
                // Kind 1 resets the grant preference when the flag is true; kind 2 resets the
                // denial preference when it is false.
                if (isLagging.booleanValue()) {
                    foregroundServiceStarter.preferences.getPreferenceClearedOnGrant().set("");
                }
                return Unit.INSTANCE;
            default:
                foregroundServiceStarter.permissionRequestPresenter.requestPermission(123458);
                if (!isLagging.booleanValue()) {
                    foregroundServiceStarter.preferences.getPreferenceClearedOnDenial().set("");
                }
                return Unit.INSTANCE;
        }
    }
}
