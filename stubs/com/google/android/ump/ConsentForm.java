/*
 * Stand-in for Google UMP's ConsentForm (com.google.android.ump): showing it counts the show, marks
 * consent obtained and calls the dismissed listener on the main looper.
 */
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentForm {
    /** How many times any consent form was shown. */
    public static int shownCount = 0;

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    ConsentForm() {
    }

    public void show(Activity activity, final OnConsentFormDismissedListener listener) {
        shownCount++;
        // Consent counts as obtained here without any user choice, unlike UMP.
        UserMessagingPlatform.consentInformation.consentStatus = ConsentInformation.STATUS_OBTAINED;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentFormDismissed(null);
            }
        });
    }
}
