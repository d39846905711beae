/*
 * Hands the one user held in the public field to the graph in three forms: as AppUser2, as AppUser
 * and wrapped in a new AppUserProvider.
 */
package module;

import app.user2.AppUser;
import app.user2.AppUser2;
import dagger.Module;
import dagger.Provides;

/** Binds the account scope's user. */
@Module
public final class AccountModule {
    /**
     * Each provider reads this field at call time, so an assignment made later changes what later
     * calls return.
     */
    public AppUser2 appUser;

    @Provides
    public AppUser2 provideAppUser2() {
        return appUser;
    }

    @Provides
    public AppUser provideAppUser() {
        return appUser;
    }

    @Provides
    public user.AppUserProvider provideAppUserProvider() {
        return new user.AppUserProvider(appUser);
    }
}
