package pl.taltaza.motolog.app.data.user;

import io.reactivex.Single;

/** Moves the legacy app's sharing permissions to the account. No legacy store is kept here: nothing to move. */
public class PermissionMigrator {
    public Single<Object> migrate() {
        return Single.just(new Object());
    }
}
