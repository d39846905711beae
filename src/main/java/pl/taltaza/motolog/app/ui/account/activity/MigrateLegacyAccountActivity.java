/*
 * Drives the migration of a legacy account's data and reacts to the states that MigrationManager
 * publishes. On first creation it either starts MigrationLocalService or reports that no migration
 * is needed and shows LegacyDataFragment. The service is started when the screen was launched as
 * an initial migration or a legacy account is found. Between onStart and the matching lifecycle
 * end it shows progress, failure or conflict dialogs, updates the toolbar subtitle with the
 * current account and finishes once migration is done. The nested dialogs and the network-failure
 * branch record completion by setting the "PREF_DATA_MIGRATED" preference to true.
 */
package pl.taltaza.motolog.app.ui.account.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.firebase.ui.auth.AuthUI;

import io.reactivex.android.schedulers.AndroidSchedulers;

import javax.inject.Inject;

import pl.taltaza.android.arch.application.AppContainer;
import pl.taltaza.android.arch.ui.ArchDialogFragment;
import app.di2.ComponentHolder;
import pl.taltaza.android.arch.errors.ErrorConsumers;
import pl.taltaza.motolog.R;
import pl.taltaza.motolog.app.dagger.component.screen.InjectionComponent;
import pl.taltaza.motolog.app.db.MigrationLocalService;
import pl.taltaza.motolog.app.db.MigrationManager;
import pl.taltaza.motolog.app.ui.account.LegacyDataFragment;
import pl.taltaza.motolog.app.ui.common.BaseActivity;
import pl.taltaza.motolog.app.ui.main.MigrationProgressDialog;
import pl.taltaza.motolog.app.utils.LegacyAccountHelper;

public class MigrateLegacyAccountActivity extends BaseActivity {

    /**
     * Shared preference store where "PREF_DATA_MIGRATED" is set once migration ends, fails over
     * the network, or is discarded.
     */
    @Inject
    RxSharedPreferences preferences;
    @Inject
    LegacyAccountHelper legacyAccountChecker;
    @Inject
    MigrationManager migrationManager;
    @Inject
    AccountSource accountSource;

    @Override
    public void inject(ComponentHolder component) {
        ((InjectionComponent) component).inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_with_toolbar);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar ab = getSupportActionBar();
            if (ab != null) {
                ab.setTitle(R.string.activity_title_migration);
            }
        }
        // Read on every creation, not only the first, because the INVALID_CREDENTIALS branch of
        // handleMigrationState also depends on this flag after recreation.
        initialMigration = getIntent().getBooleanExtra(INITIAL_MIGRATION, false);
        // Only the first creation starts work, so a configuration change neither restarts the
        // service nor replaces the fragment the fragment manager restores.
        if(savedInstanceState == null) {
            if (initialMigration) {
                startMigrationService();
            } else {
                if (legacyAccountChecker.findLegacyAccount(this) != null) {
                    startMigrationService();
                } else {
                    // With no legacy account found, the manager is told no migration is needed and
                    // the fragment is shown with a null username.
                    migrationManager.onNoMigrationNeeded();
                    showLegacyDataFragment(null);
                }
            }
        }
    }

    private void startMigrationService() {
        Intent i = new Intent(this, MigrationLocalService.class);
        // Forwards the initial-migration flag so the service sees how this screen was launched.
        i.putExtra(INITIAL_MIGRATION, initialMigration);
        startService(i);
    }

    private void showLegacyDataFragment(String legacyUsername) {
        // replace, not add, keeps one fragment in the container even when INVALID_CREDENTIALS
        // shows it again.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, LegacyDataFragment.newInstance(legacyUsername), MIGRATE_LEGACY_DATA_FRAGMENT_TAG).commit();
    }

    /**
     * Set from the launching intent's INITIAL_MIGRATION extra, defaulting to false when absent.
     */
    private boolean initialMigration;
    private static final String MIGRATE_LEGACY_DATA_FRAGMENT_TAG = "FRAGMENT_TAG_MIGRATE_LEGACY_DATA";
    private static final String INITIAL_MIGRATION = "INITIAL_MIGRATION";

    @Override
    protected void onStart() {
        super.onStart();
        // Both streams are bound to the lifecycle and observed on the main thread, because their
        // handlers touch dialogs and the action bar; errors go to a consumer with an empty
        // message.
        migrationManager.observeState()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleMigrationState, ErrorConsumers.consumer(ErrorConsumers.ErrorMessage.of("")));

        accountSource.getAccount()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setToolbarSubtitle, ErrorConsumers.consumer(ErrorConsumers.ErrorMessage.of("")));
    }

    private static final String ALREADY_MIGRATED_FRAGMENT_TAG = "ALREADY_MIGRATED_FRAGMENT_TAG";
    private static final String MIGRATION_FAILED_OK_DIALOG_FRAGMENT_TAG = "MIGRATION_FAILED_OK_DIALOG_FRAGMENT_TAG";
    private static final String MIGRATION_PROGRESS_DIALOG_FRAGMENT_TAG = "MigrationProgressDialogFragmentTag";

    /**
     * Maps each migration state to a UI reaction; states not listed, and the default, do nothing.
     */
    private void handleMigrationState(MigrationManager.MigrationState migrationState) throws Exception {
        switch (migrationState.getState()) {
            case ACCOUNT_MIGRATION_ALREADY_MIGRATED_DIFFERENT_USER:
                AlreadyMigratedDialog.newInstance(migrationState.getUsername(), migrationState.getNewAccount())
                        .show(getSupportFragmentManager(), ALREADY_MIGRATED_FRAGMENT_TAG);
                break;
            case INVALID_CREDENTIALS:
                // Only an initial migration brings back the legacy data fragment for the reported
                // username; in both cases a toast reports bad credentials.
                if(initialMigration) {
                    showLegacyDataFragment(migrationState.getUsername());
                }
                Toast.makeText(this, getString(R.string.invalid_username_or_password), Toast.LENGTH_SHORT).show();
                break;
            case ACCOUNT_MIGRATION:
            case LOCAL_DATA_MIGRATION:
            case NETWORK_DATA_MIGRATION:
                // The three progress states can arrive one after another, and the tag lookup keeps
                // a single progress dialog instead of stacking one per state.
                if(getSupportFragmentManager().findFragmentByTag(MIGRATION_PROGRESS_DIALOG_FRAGMENT_TAG) == null){
                    MigrationProgressDialog.newInstance().show(getSupportFragmentManager(), MIGRATION_PROGRESS_DIALOG_FRAGMENT_TAG);
                }
                break;
            case ACCOUNT_MIGRATION_FAILED:
            case LOCAL_DATA_MIGRATION_FAILED:
                MigrationFailedDialog.newInstance().show(getSupportFragmentManager(), MIGRATION_FAILED_OK_DIALOG_FRAGMENT_TAG);
                break;
            case NETWORK_DATA_MIGRATION_FAILED:
                // A network-stage failure only marks the data as migrated, with no dialog.
                preferences.getBoolean("PREF_DATA_MIGRATED", false).set(true);
                break;
            case MIGRATION_FINISHED:
                finish();
                break;
            default:
                break;
        }
    }

    private void setToolbarSubtitle(String account) throws Exception {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(account);
        }
    }

    /**
     * Non-cancellable notice shown when account or local data migration fails; closing it marks
     * migration as done and rebuilds the application's component.
     */
    public static class MigrationFailedDialog extends ArchDialogFragment {

        public static MigrationFailedDialog newInstance() {
            return new MigrationFailedDialog();
        }

        @Inject
        RxSharedPreferences preferences;

        @Override
        public void inject(ComponentHolder component) {
            ((InjectionComponent) component).inject(this);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(getActivity())
                    .setCancelable(false)
                    .setTitle(R.string.migration_failed)
                    .setMessage(R.string.seems_that_migration_failed)
                    .setPositiveButton(android.R.string.ok, (di, i) -> onDismissConfirmed(di, i))
                    .create();
        }

        /**
         * The positive button already dismisses the dialog, so the follow-up work happens in
         * onDismiss.
         */
        private static void onDismissConfirmed(DialogInterface d, int i) {

        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            // The flag is written before the component reset, and the context check skips the
            // reset when the fragment is no longer attached.
            preferences.getBoolean("PREF_DATA_MIGRATED", false).set(true);
            Context context = getContext();
            if(context != null) {
                ((AppContainer) context.getApplicationContext()).resetComponent();
            }
        }
    }

    /**
     * Shown when the legacy account was already migrated to another user; the user either signs
     * out or discards the local legacy data.
     */
    public static class AlreadyMigratedDialog extends ArchDialogFragment {

        /**
         * Names travel in the arguments bundle so they survive the fragment being recreated.
         */
        public static AlreadyMigratedDialog newInstance(String legacyUsername, String newAccount) {
            AlreadyMigratedDialog dialog = new AlreadyMigratedDialog();
            Bundle args = new Bundle();
            args.putString(LEGACY_USERNAME_KEY, legacyUsername);
            args.putString(NEW_ACCOUNT_KEY, newAccount);
            dialog.setArguments(args);
            return dialog;
        }
        @Inject
        RxSharedPreferences preferences;

        @Override
        public void inject(ComponentHolder component) {
            ((InjectionComponent) component).inject(this);
        }

        private String legacyUsername = "";
        private String newAccount = "";
        private static final String LEGACY_USERNAME_KEY = "LEGACY_USERNAME";
        private static final String NEW_ACCOUNT_KEY = "NEW_ACCOUNT";

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Making the fragment non-cancellable stops back presses and outside touches from
            // closing it, so one of the two buttons must be chosen.
            setCancelable(false);
            // Assumes the fragment was built by newInstance; otherwise getArguments would be null
            // here.
            legacyUsername = getArguments().getString(LEGACY_USERNAME_KEY);
            newAccount = getArguments().getString(NEW_ACCOUNT_KEY);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The message joins two formatted strings, both given the legacy username and the new
            // account, with a blank line between them.
            return new AlertDialog.Builder(getActivity())
                    .setCancelable(false)
                    .setTitle(getContext().getString(R.string.data_migration))
                    .setMessage(getContext().getString(R.string.legacy_account_is_already_migrated_to_different_account, legacyUsername, newAccount)
                            + "\n\n" +
                            getContext().getString(R.string.please_sign_out_and_sign_in_or_discard_local_data, legacyUsername, newAccount))
                    .setPositiveButton(getContext().getString(R.string.button_sign_out), (di, i) -> onSignOutClicked(di, i))
                    .setNegativeButton(getContext().getString(R.string.button_cancel_migration), (di, i) -> onDiscardClicked(di, i)).create();
        }

        private void onSignOutClicked(DialogInterface dialog, int which) {
            // Starts a sign-out through FirebaseUI for the hosting activity.
            AuthUI.getInstance().signOut(getActivity());
        }

        private void onDiscardClicked(DialogInterface dialog, int which) {
            // Discarding just marks the legacy data as migrated, so it is not offered again.
            preferences.getBoolean("PREF_DATA_MIGRATED", false).set(true);
        }
    }
}
