package pl.taltaza.motolog.app.core.di.component;

import pl.taltaza.motolog.app.ui.splash.MotoSplashAct;

/** The component side that fills the older splash. */
public interface MigrationCommand {
    void inject(MotoSplashAct activity);
}
