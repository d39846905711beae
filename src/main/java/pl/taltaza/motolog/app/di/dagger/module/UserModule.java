package pl.taltaza.motolog.app.di.dagger.module;

import pl.taltaza.android.arch.auth.AuthUser;

/** The older graph's user module: the signed-in auth user. */
public class UserModule {
    public final AuthUser authUser;

    public UserModule(AuthUser authUser) {
        this.authUser = authUser;
    }
}
