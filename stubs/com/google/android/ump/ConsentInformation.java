/*
 * Stand-in for Google UMP's ConsentInformation (com.google.android.ump): one per process. An
 * update answers success on the main looper; consent is then required when the request asks for
 * the EEA debug geography, otherwise not required, and stays obtained once a form was shown.
 */
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    public static final int STATUS_UNKNOWN = 0;
    public static final int STATUS_NOT_REQUIRED = 1;
    public static final int STATUS_REQUIRED = 2;
    public static final int STATUS_OBTAINED = 3;

    public int consentStatus = STATUS_UNKNOWN;
    public boolean updated = false;
    /** Whether a consent form can be loaded once the information is updated; a test may clear it. */
    public boolean formAvailable = true;
    public int updateCount = 0;
    /** The parameters of the last update request. */
    public ConsentRequestParameters lastParameters;

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    ConsentInformation() {
    }

    public void requestConsentInfoUpdate(Activity activity, final ConsentRequestParameters params,
                                         final OnConsentInfoUpdateSuccessListener successListener,
                                         OnConsentInfoUpdateFailureListener failureListener) {
        updateCount++;
        lastParameters = params;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                updated = true;
                if (consentStatus != STATUS_OBTAINED) {
                    boolean eea = params.consentDebugSettings != null && params.consentDebugSettings.debugGeography
                            == ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA;
                    consentStatus = eea ? STATUS_REQUIRED : STATUS_NOT_REQUIRED;
                }
                successListener.onConsentInfoUpdateSuccess();
            }
        });
    }

    /**
     * True after any update here, even with consent still required; UMP's answer depends on the
     * consent status.
     */
    public boolean canRequestAds() {
        return updated;
    }

    public int getConsentStatus() {
        return consentStatus;
    }
}
