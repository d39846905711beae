package pl.taltaza.android.arch.data;

import javax.inject.Inject;

/**
 * The older screens' data access. The no-vehicle page takes one; it calls none of it.
 */
public class DataManager {

    @Inject
    public DataManager() {
    }
}
