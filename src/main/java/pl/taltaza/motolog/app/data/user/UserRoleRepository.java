package pl.taltaza.motolog.app.data.user;

import io.reactivex.Single;

/** The user's roles. Roles are kept with the account here, so an update has nothing to fetch and completes. */
public class UserRoleRepository {
    public Single<Object> updateUserRole() {
        return Single.just(new Object());
    }
}
