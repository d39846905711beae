package pl.taltaza.motolog.app.injection.component.service;

import pl.taltaza.motolog.app.db.MigrationLocalService;

/** The component side that fills the migration service. */
public interface MigrationCommand {
    void inject(MigrationLocalService service);
}
