package app.di4

import javax.inject.Inject

/**
 * The import-data call NoVehicleFragment has injected (openImportDataCall); its import branch
 * only resolves it before opening ImportDataActivity.
 */
class DebugFlags @Inject constructor()
