package component;

import module.AccountModule;

/** The scope of one signed-in account: its user, database and repositories. */
public final class MotoAccountComponent extends Graph {
    public final Graph appComponent;
    public final Graph parent;
    public final MotoAccountComponent accountComponentImpl = this;
    /** The graph the services read the app's providers from: this one, which answers for them too (ComponentFields). */
    public final MotoAccountComponent root = this;

    public MotoAccountComponent(Graph appComponent, AccountModule accountModule, Object appModuleDi, Object accountDataModule) {
        super(appComponent, accountModule, appModuleDi, accountDataModule);
        this.appComponent = appComponent;
        this.parent = appComponent;
    }

    /** The trip upload job's uploader. */
    public pl.taltaza.motolog.app.firebase.trip.TripUploader tripUploader() {
        return provider(pl.taltaza.motolog.app.firebase.trip.TripUploader.class).get();
    }
}
