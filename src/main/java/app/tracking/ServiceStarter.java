/*
 * Starts one of two foreground services when invoked as a Kotlin Function0: kind 0 starts
 * PowerMonitoringService and any other kind starts OnVehicleMovementDetectedService. Both branches
 * send an explicit Intent with action ACTION_START_SERVICE through the context of the owning
 * ForegroundServiceStarter and return Unit, the value a Function0 must give back.
 */
package app.tracking;

import android.content.Intent;

import androidx.core.content.ContextCompat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import pl.taltaza.motolog.app.movement.OnVehicleMovementDetectedService;
import pl.taltaza.motolog.app.power.PowerMonitoringService;

public final class ServiceStarter implements Function0 {
    public final int kind;

    public final ForegroundServiceStarter owner;

    public ServiceStarter(ForegroundServiceStarter foregroundServiceStarter, int kind) {
        this.kind = kind;
        this.owner = foregroundServiceStarter;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        ForegroundServiceStarter foregroundServiceStarter = this.owner;
        switch (kind) {
            case 0:
                int powerZero = ForegroundServiceStarter.ZERO;
                Intent intent = new Intent(foregroundServiceStarter.context, (Class<?>) PowerMonitoringService.class);
                intent.setAction("ACTION_START_SERVICE");
                // ContextCompat uses startForegroundService where the platform level requires it
                // and startService otherwise; the call can throw
                // ForegroundServiceStartNotAllowedException when the app may not start foreground
                // services, the case AndroidApiHelper.isForegroundStartNotAllowed detects.
                ContextCompat.startForegroundService(foregroundServiceStarter.context, intent);
                break;
            default:
                int movementZero = ForegroundServiceStarter.ZERO;
                Intent intent2 = new Intent(foregroundServiceStarter.context, (Class<?>) OnVehicleMovementDetectedService.class);
                intent2.setAction("ACTION_START_SERVICE");
                ContextCompat.startForegroundService(foregroundServiceStarter.context, intent2);
                break;
        }
        return Unit.INSTANCE;
    }
}
