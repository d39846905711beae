/*
 * Android service whose binding returns the IBinder produced by an AuthenticatorBinder built
 * around this service.
 */
package pl.taltaza.motolog.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AuthenticationService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        IBinder iBinder = new AuthenticatorBinder(this).getIBinder();
        return iBinder;
    }

}
