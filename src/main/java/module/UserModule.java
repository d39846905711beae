package module;

import dagger.Module;

/** The screen scope's module; it binds nothing of its own. */
@Module
public final class UserModule {
}
