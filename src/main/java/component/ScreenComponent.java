package component;

import app.di2.ActivityComponent;

/** The scope an activity keeps across configuration changes, under the current account. */
public final class ScreenComponent extends ActivityComponent {
    public final Graph appComponent;
    public final MotoAccountComponent accountComponentImpl;
    public final ScreenComponent screenComponentImpl = this;

    public ScreenComponent(Graph appComponent, MotoAccountComponent accountComponentImpl) {
        super(accountComponentImpl);
        this.appComponent = appComponent;
        this.accountComponentImpl = accountComponentImpl;
    }
}
