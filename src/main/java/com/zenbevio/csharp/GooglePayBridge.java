package com.zenbevio.csharp;

import android.app.Activity;
import android.content.Intent;

import com.framework.pay.GooglePay;

/**
 * Starts payments for the host activity.
 */
public class GooglePayBridge {

    /**
     * Takes the activity, not the application, because billing flows and store pages are started
     * from an activity.
     */
    public static void initPaySdk(Activity activity) {
        GooglePay.initPaySDK(activity);
    }

    /**
     * Nothing to forward: Play Billing reports purchases through its listeners, not through
     * activity results.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
