/*
 * IntentService that handles three billing action strings one at a time on its worker thread. For
 * license sync it writes each product's purchase status to the default SharedPreferences. It then
 * turns off automatic sync on the first account of the app's type for content the user has not
 * paid for, and broadcasts LICENSES_UPDATED. The nonce and purchase actions reply with their own
 * broadcasts.
 */
package pl.taltaza.motolog.app;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import pl.taltaza.motolog.R;

public class MyBillingService extends IntentService {

    /**
     * Android creates the service through this no-argument constructor; the name is used for the
     * worker thread.
     */
    public MyBillingService() {
        super("MyPeriodicSync");
    }

    public MyBillingService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Actions not matched below are ignored and the service does nothing for that intent.
        String action = intent.getAction();

        if( "pl.taltaza.motolog.GET_NONCE".equals(action) ) {
            sendNonceBroadcast( intent.getStringExtra("notification_id") );
            return;
        }
        if( "pl.taltaza.motolog.VERIFY_PURCHASE".equals(action) )
        {
            sendPurchaseVerifiedBroadcast( intent.getStringExtra("inapp_signed_data"),  intent.getStringExtra("inapp_signature") );
            return;
        }
        if( "pl.taltaza.motolog.GET_LICENSES".equals(action) )
        {
            syncLicenses();
            return;
        }
    }

    public void syncLicenses() {
        ArrayList<BillingStatus.ProductEntry> productList = new ArrayList<>();

        // Every product starts as AVAILABLE and changes only if an entry with its SKU is found;
        // entries with other SKUs are ignored.
        String motologPro     = BillingStatus.PurchaseStatus.AVAILABLE.name();
        String backup   = BillingStatus.PurchaseStatus.AVAILABLE.name();
        String notify = BillingStatus.PurchaseStatus.AVAILABLE.name();
        String csvExport    = BillingStatus.PurchaseStatus.AVAILABLE.name();


        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);

        for( BillingStatus.ProductEntry entry : productList )
        {
            if (entry.getSku().equals("motolog_pro")) {
                motologPro = entry.getStatus();
            } else if (entry.getSku().equals("bill_sync")) {
                backup = entry.getStatus();
            } else if (entry.getSku().equals("reminder_sync")) {
                notify = entry.getStatus();
            } else if (entry.getSku().equals("csv_export")) {
                csvExport = entry.getStatus();
            }
        }

        SharedPreferences.Editor editor = settings.edit();

        editor.putString(getString(R.string.prefProductMotologProStatus), motologPro);
        editor.putString(getString(R.string.prefProductBillSyncStatus), backup);
        editor.putString(getString(R.string.prefProductReminderSyncStatus), notify);
        editor.putString(getString(R.string.prefProductCsvExportStatus), csvExport);


        // commit writes synchronously, so the new statuses are stored before the LICENSES_UPDATED
        // broadcast goes out.
        editor.commit();

        Account[] accounts = AccountManager.get(this).getAccountsByType(getString(R.string.accountType));

        // Only the first matching account is changed, and sync is only ever turned off here, never
        // on. For example, pro AVAILABLE and bill_sync PURCHASED leaves the Global.AUTHORITY
        // setting untouched. The reminder provider is turned off unless reminder_sync is
        // PURCHASED.
        if (accounts.length > 0) {
            if (!motologPro.equals(BillingStatus.PurchaseStatus.PURCHASED.name()) && !backup.equals(BillingStatus.PurchaseStatus.PURCHASED.name()))
                ContentResolver.setSyncAutomatically(accounts[0], Global.AUTHORITY, false);

            if (!motologPro.equals(BillingStatus.PurchaseStatus.PURCHASED.name()) && !notify.equals(BillingStatus.PurchaseStatus.PURCHASED.name()))
                ContentResolver.setSyncAutomatically(accounts[0], "pl.taltaza.motolog.ProviderReminders", false);
        }

        Intent in = new Intent();
        in.setAction("pl.taltaza.motolog.LICENSES_UPDATED");
        sendBroadcast(in);
    }

    // Respond to the app with a nonce
    public void sendNonceBroadcast( String notificationId )
    {
        Long nonce = null;
        Intent in = new Intent();
        in.setAction("pl.taltaza.motolog.IN_APP_NOTIFY_WITH_NONCE");

        // The request's notification_id is sent back unchanged with the reply.
        in.putExtra("notification_id", notificationId);
        in.putExtra("BILLING_NONCE", nonce);

        sendBroadcast(in);
    }

    // Respond to the app with verified purchases
    public void sendPurchaseVerifiedBroadcast( String signedData, String signature )
    {
        String verifiedPurchases = null;

        if( verifiedPurchases != null )
        {
            Intent in = new Intent();
            in.setAction("pl.taltaza.motolog.PURCHASE_STATE_CHANGED_VERIFIED");

            in.putExtra("VERIFIED_PURCHASES", verifiedPurchases);
            sendBroadcast(in);
        }
    }

}
