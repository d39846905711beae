/*
 * Kotlin one-argument function bound to a PermissionRequester that ignores its argument. Kind 0
 * sets the denial callbacks and launches the location permission request. Any other kind just runs
 * the current rationale callback.
 */
package pl.taltaza.motolog.app.ui.common;

import android.os.Build;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class LocationPermissionAction implements Function1 {
    public final int kind;
    public final PermissionRequester controller;

    @Override
    public final Object invoke(Object bundle) {
        switch(kind){
            case 0:
                // The callbacks are set before launch, so they are already in place when the
                // launcher's result comes back.
                this.controller.setOnAllDenied(new ActivityCallback(this.controller, 2));
                PermissionRequester controller = this.controller;
                // Captured now, so if onPermissionRationale is replaced later, the some-denied
                // path still runs this action.
                Function0 action = controller.getOnPermissionRationale();

                // ChainedAction runs the captured action and returns Unit, whatever kind is
                // passed.
                controller.setOnSomeDenied(new ChainedAction(1, action));
                controller.getPermissionChecker();
                String[] permissions;
                // Only API level 29 adds background location to the same request. On every other
                // level only coarse and fine location are requested.
                if (Build.VERSION.SDK_INT == 29) {
                    permissions = new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_BACKGROUND_LOCATION"};
                } else {
                    permissions = new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
                }
                controller.getMultiplePermissionLauncher().launch(permissions);

                return Unit.INSTANCE;
            case 1:
                this.controller.getOnPermissionRationale().invoke();
                return Unit.INSTANCE;
            default:
                this.controller.getOnPermissionRationale().invoke();
                return Unit.INSTANCE;

        }
    }

    public LocationPermissionAction(PermissionRequester controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }
}
