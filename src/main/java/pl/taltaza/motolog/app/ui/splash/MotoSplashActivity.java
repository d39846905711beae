/*
 * Supplies the shared splash base with its startup screen by returning MotoStartUpActivity
 * whenever the base asks for the startup activity class.
 */
package pl.taltaza.motolog.app.ui.splash;

import pl.taltaza.android.arch.ui.startup.BaseSplashActivity;
import pl.taltaza.android.arch.ui.startup.BaseStartUpActivity;
import pl.taltaza.motolog.app.ui.startup.MotoStartUpActivity;

public class MotoSplashActivity extends BaseSplashActivity {
    @Override
    public Class<? extends BaseStartUpActivity> getStartUpActivityClass() {
        return MotoStartUpActivity.class;
    }
}
