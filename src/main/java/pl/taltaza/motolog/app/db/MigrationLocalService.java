/*
 * Runs a data migration as a service request: it gets the preferences through injection, reads
 * legacy credentials from the intent extras and blocks until the migration task from
 * MigrationManager completes.
 */
package pl.taltaza.motolog.app.db;

import android.content.Intent;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.ExecutionException;

import javax.inject.Inject;

import pl.taltaza.android.arch.injection.InjectingIntentService;
import pl.taltaza.android.arch.injection.component.AppComponent;
import pl.taltaza.motolog.app.MotoApplication;
import pl.taltaza.motolog.app.injection.component.service.MigrationCommand;

public class MigrationLocalService extends InjectingIntentService<AppComponent> {

  /**
   * Filled by the MigrationCommand component in inject; onHandleIntent reads it, so injection must
   * happen before any intent is handled.
   */
  @Inject
  RxSharedPreferences preferences;
  
  public MigrationLocalService() {
    super("MigrationLocalService");
  }

  
  @Override
  public void inject(AppComponent commands) {
    ((MigrationCommand) commands).inject(this);
  }

  @Override
  protected void onHandleIntent(Intent aIntent) {
    // Requests without INITIAL_MIGRATION set to true always run, whatever PREF_DATA_MIGRATED
    // holds.
    MigrationManager migrationManager = ((MotoApplication) getApplication())
            .getDbProvider().getMigrationManager();

    try {
      // an initial migration is skipped once the data has already been migrated
      if(!(aIntent.getBooleanExtra("INITIAL_MIGRATION", false) &&
              preferences.getBoolean("PREF_DATA_MIGRATED", false ).get())) {
        // Tasks.await blocks the calling thread until the task finishes and may not be called on
        // the main thread; a failed task surfaces as ExecutionException. Missing credential extras
        // are passed on as null.
        Tasks.await(migrationManager.migrate(
                aIntent.getStringExtra("LEGACY_USERNAME"),
                aIntent.getStringExtra("LEGACY_PASSWORD")));
      }
    } catch (ExecutionException | InterruptedException e) {
      // Failures and interruptions are logged and not rethrown, so the service just
      // finishes.
      timber.log.Timber.e(e);
    }

  }
}
