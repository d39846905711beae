/*
 * Saves three cloud-bridge credentials from a map into private shared preferences and logs what
 * was saved. The dataset id, URL and access key are read by the raw keys of their fields. They are
 * stored as strings under those same keys, and only as a complete set.
 */
package app.analytics;

import P.C_2;
import P.S_2;

import android.content.SharedPreferences;

import logging.Logger2;

import java.util.HashMap;

@SuppressWarnings("unused")
public final class CloudBridgeSettings {

    public static boolean enabled = false;

    public static final CloudBridgeSettings INSTANCE = new CloudBridgeSettings();

    public static final String TAG = CloudBridgeSettings.class.getCanonicalName();

    private CloudBridgeSettings() {}

    public static void saveCredentials(HashMap credentialsMap) {

        // Mode 0 opens the preferences file as private to this app; a null result ends the call
        // with nothing saved.
        final SharedPreferences prefs = C_2.a().getSharedPreferences("com.facebook.sdk.CloudBridgeSavedCredentials", 0);

        if (prefs == null) return;

        final Object datasetId = credentialsMap.get(CloudBridgeField.DATASETID.getRawValue());
        final Object url = credentialsMap.get(CloudBridgeField.URL.getRawValue());
        final Object accessKey = credentialsMap.get(CloudBridgeField.ACCESSKEY.getRawValue());

        // If any of the three keys is absent or maps to null, nothing is written or logged, so a
        // partial set never replaces stored values.
        if (datasetId != null && url != null && accessKey != null) {

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(CloudBridgeField.DATASETID.getRawValue(), datasetId.toString());
            editor.putString(CloudBridgeField.URL.getRawValue(), url.toString());
            editor.putString(CloudBridgeField.ACCESSKEY.getRawValue(), accessKey.toString());
            editor.apply();

            // the access key is masked so it never reaches the log
            Logger2.provider.log(
                    S_2.APP_EVENTS,
                    TAG.toString(),
                    " \n\nSaving Cloudbridge settings from saved Prefs: \n================\n DATASETID: %s\n URL: %s \n ACCESSKEY: %s \n\n ",
                    new Object[]{datasetId, url, "****"});
        }
    }
}
