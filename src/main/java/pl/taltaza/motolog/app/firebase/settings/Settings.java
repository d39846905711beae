package pl.taltaza.motolog.app.firebase.settings;

import javax.inject.Inject;

/**
 * The older attachment services' storage settings. The job services take one; none of them reads it.
 */
public class Settings {

    @Inject
    public Settings() {
    }
}
