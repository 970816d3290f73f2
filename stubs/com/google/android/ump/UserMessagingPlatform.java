/*
 * Stand-in for Google UMP's UserMessagingPlatform (com.google.android.ump): gives the process's
 * ConsentInformation, loads consent forms once the consent information was updated (while a form
 * is available), and shows a form when consent is required. It answers on the main looper.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UserMessagingPlatform {
    static final ConsentInformation consentInformation = new ConsentInformation();

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return consentInformation;
    }

    /**
     * The listener always gets null here, even when no form is available, while the real method
     * hands it a FormError when loading or showing the form fails.
     */
    public static void loadAndShowConsentFormIfRequired(final Activity activity,
                                                        final ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (consentInformation.consentStatus == ConsentInformation.STATUS_REQUIRED) {
                    new ConsentForm().show(activity, listener);
                } else {
                    listener.onConsentFormDismissed(null);
                }
            }
        });
    }

    public static void loadConsentForm(Context context, final OnConsentFormLoadSuccessListener successListener,
                                       final OnConsentFormLoadFailureListener failureListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (consentInformation.updated && consentInformation.formAvailable) {
                    successListener.onConsentFormLoadSuccess(new ConsentForm());
                } else {
                    failureListener.onConsentFormLoadFailure(new FormError(1, consentInformation.updated
                            ? "No consent form is available" : "Consent information is not updated"));
                }
            }
        });
    }
}
