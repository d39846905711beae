package pl.taltaza.motolog.app;

import pl.taltaza.motolog.app.data.user.UserRepository;

/** Fills MyApplication's injected fields, as Dagger's members injector would. */
public final class MyApplication_MembersInjector {
    private MyApplication_MembersInjector() {
    }

    public static void injectUserRepository(MyApplication application, UserRepository userRepository) {
        application.userRepository = userRepository;
    }
}
