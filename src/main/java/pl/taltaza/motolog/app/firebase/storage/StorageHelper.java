package pl.taltaza.motolog.app.firebase.storage;

import javax.inject.Inject;

/**
 * The older attachment services' storage helper. The upload and remove job services take one;
 * neither calls it.
 */
public class StorageHelper {

    @Inject
    public StorageHelper() {
    }
}
