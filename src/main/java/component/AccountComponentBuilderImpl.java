package component;

import javax.inject.Inject;

/** Hands the application scope to the account scope that MotoApplication builds. */
public final class AccountComponentBuilderImpl implements AccountComponentBuilder {
    public final MotoAppComponentImpl appComponent;

    @Inject
    public AccountComponentBuilderImpl(MotoAppComponentImpl appComponent) {
        this.appComponent = appComponent;
    }
}
