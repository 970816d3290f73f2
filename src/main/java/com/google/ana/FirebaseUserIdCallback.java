/*
 * Records the given Firebase user id as the one-time ThinkingAnalytics user property
 * firebase_u_id.
 */
package com.google.ana;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.calbetor.lib.base.OnCallBackListener;

import org.json.JSONObject;

public final class FirebaseUserIdCallback implements OnCallBackListener {

    @Override
    public void onCallBack(String userId) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("firebase_u_id", userId);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            // Any failure, including an unset contextRef, is swallowed and nothing is recorded.
            ThinkingAnalyticsSDK taSDK = ThinkingAnalyticsSDK.sharedInstance(EventTracker.contextRef.get(), EventTracker.appId);
            if (taSDK != null) {
                taSDK.user_setOnce(jsonObject);
            }
        } catch (Exception ignored) {
        }
    }
}
