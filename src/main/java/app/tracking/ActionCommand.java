/*
 * Sends a deferred trip-service command when run. Kind 0 asks the coordinator's
 * locationServiceNavigation for ACTION_FINISH, and every other kind asks for ACTION_SLEEP; both
 * carry the stored reason.
 */
package app.tracking;

import io.reactivex.functions.Action; // app.actions.ActionRunnable

public final class ActionCommand implements Action {
    public final int kind;
    public final TripCoordinator controller;
    public final String reason;

    public ActionCommand(TripCoordinator controller, String reason, int kind) {
        this.kind = kind;
        this.controller = controller;
        this.reason = reason;
    }

    @Override
    public final void run() {
        // StateChangeHandler passes 0 from its first mode and 1 from its default mode.
        switch (kind) {
            case 0:
                controller.locationServiceNavigation.sendAction("ACTION_FINISH", reason);
                return;
            default:
                controller.locationServiceNavigation.sendAction("ACTION_SLEEP", reason);
                return;
        }
    }
}
