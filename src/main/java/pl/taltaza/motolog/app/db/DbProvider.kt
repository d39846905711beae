package pl.taltaza.motolog.app.db

/** The application's database services, as the migration service reads them. */
class DbProvider {
    val migrationManager = MigrationManager()
}
