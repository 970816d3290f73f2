/*
 * Passes a Firebase task's successful string result to a FirebaseUserIdCallback.
 */
package com.google.ana;

import com.google.android.gms.tasks.OnSuccessListener;
import com.calbetor.lib.base.OnCallBackListener;

public final class FirebaseTaskSuccessListener implements OnSuccessListener<String> {
    public final OnCallBackListener listener;

    public FirebaseTaskSuccessListener(FirebaseUserIdCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String value) {
        // The listener is not null-checked, so the constructor must receive a non-null callback.
        listener.onCallBack(value);
    }
}
