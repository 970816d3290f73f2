/*
 * Handles the Play install referrer setup result. On OK, it stores the raw referrer string in the
 * given preferences under install_reference. It then sets each key=value pair from that string as
 * a user property through AnalyticsControl, and sets the whole string under utm.
 */
package com.google.ana;

import android.content.Context;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.plugin.analytics.AnalyticsControl;
import com.calbetor.lib.base.SharedPreferencesUtils;

public final class InstallReferrerListener implements InstallReferrerStateListener {

    public final Context context;
    public final SharedPreferencesUtils prefs;
    public final InstallReferrerClient referrerClient;

    public InstallReferrerListener(InstallReferrerClient referrerClient, SharedPreferencesUtils prefs, Context context) {
        this.referrerClient = referrerClient;
        this.prefs = prefs;
        this.context = context;
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        switch (responseCode) {
            case InstallReferrerClient.InstallReferrerResponse.OK:
                try {
                    String referrer = referrerClient.getInstallReferrer().getInstallReferrer();
                    // Stored before parsing, so it is saved even when context is null.
                    prefs.put("install_reference", referrer).apply();
                    if (context != null) {
                        try {
                            // For example, "a=1&b=2" sets a to 1 and b to 2. Pieces without "="
                            // are skipped, and a value containing "=" keeps only the text before
                            // the next "=". Values are passed without URL decoding.
                            String[] splits = referrer.split("&");
                            for (String split : splits) {
                                String[] keyAndValue = split.split("=");
                                if (keyAndValue.length >= 2) {
                                    AnalyticsControl.setUserProperty(context, keyAndValue[0], keyAndValue[1]);
                                }
                            }
                            // If setUserProperty fails, the remaining pairs and this utm property
                            // are skipped.
                            AnalyticsControl.setUserProperty(context, "utm", referrer);
                        } catch (Exception ignored) {
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // Other response codes are ignored.
                break;
        }
        // End the connection, whatever the response code.
        referrerClient.endConnection();
    }

    /**
     * A disconnect is not handled, and no reconnect is attempted.
     */
    @Override
    public void onInstallReferrerServiceDisconnected() {

    }
}
