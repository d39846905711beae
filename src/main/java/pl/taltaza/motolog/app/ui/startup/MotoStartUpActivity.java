/*
 * Runs the app's startup check: if the device already holds accounts of the app's account type, it
 * shows a one-button message dialog and waits; otherwise startup continues at once. The wait ends
 * through the StartUpChecker stream subscribed in onResume, which calls continueStartUp only for
 * the confirmation carrying this dialog's tag.
 */
package pl.taltaza.motolog.app.ui.startup;

import android.accounts.Account;
import android.accounts.AccountManager;

import io.reactivex.functions.Consumer;

import javax.inject.Inject;

import pl.taltaza.android.arch.base.component.BaseComponent;
import pl.taltaza.android.arch.ui.startup.BaseStartUpActivity;
import pl.taltaza.motolog.R;
import pl.taltaza.motolog.app.dagger.components.ui.InjectorComponent;
import pl.taltaza.motolog.app.ui.dialog.events.StartUpChecker;
import pl.taltaza.motolog.app.utils.AppNavigator;

public class MotoStartUpActivity extends BaseStartUpActivity {

    @Inject AppNavigator navigator;
    @Inject StartUpChecker startUpChecker;

    @Override
    public void inject(BaseComponent component) {
        ((InjectorComponent) component).inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Subscribed again on every resume and bound to the lifecycle, so each subscription is
        // released by the lifecycle instead of piling up across resumes.
        startUpChecker.dialogConfirmations()
                .compose(this.<String>bindToLifecycle())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String o) throws Exception {
                        // Must equal the tag passed to showMessageDialog in checkStartUp;
                        // confirmations from other dialogs are ignored.
                        if (o.equals("NEW_AUTH_SYSTEM_DIALOG_FRAGMENT_TAG"))
                            continueStartUp();
                    }
                });
    }

    @Override
    public void checkStartUp() {
        AccountManager accountManager = AccountManager.get(this);
        // An empty array means no account of that type exists, so no dialog is shown.
        Account[] accounts = accountManager.getAccountsByType(getString(R.string.accountType));
        if (accounts.length > 0) {
            // Existing accounts get informed about the new auth system before continuing
            navigator.showMessageDialog(this,
                    getString(R.string.new_auth_system_title),
                    getString(R.string.new_auth_system_message),
                    getString(android.R.string.ok),
                    "NEW_AUTH_SYSTEM_DIALOG_FRAGMENT_TAG");
        } else {
            continueStartUp();
        }
    }
}
