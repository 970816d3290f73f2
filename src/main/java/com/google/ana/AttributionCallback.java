/*
 * Given an advertising id, records one-time ThinkingAnalytics user properties: AppsFlyer and
 * Adjust ids, device and user ids, game version and build, registration date and system country.
 */
package com.google.ana;

import android.app.Activity;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.adjust.sdk.Adjust;
import com.appsflyer.AppsFlyerLib;
import com.calbetor.lib.base.OnCallBackListener;
import com.calbetor.lib.base.Tools;

import java.util.Date;

import org.json.JSONObject;

public final class AttributionCallback implements OnCallBackListener {
    public final Activity activity;

    public AttributionCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallBack(String idfa) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("af_u_id", AppsFlyerLib.getInstance().getAppsFlyerUID(activity));
            jsonObject.put("ajid", Adjust.getAdid());
            jsonObject.put("af_d_id", Tools.getDeviceId(activity));
            jsonObject.put("idfa", idfa);
            jsonObject.put("tf_uid", Tools.getUserId(activity));
            jsonObject.put("sdk_register_version", Tools.getGameVersionName(activity));
            jsonObject.put("sdk_register_version_build", Tools.getGameBuildCode(activity));
            // Written with user_setOnce, so the register date and version keep the first values
            // ever recorded.
            jsonObject.put("sdk_register_date", new Date());
            jsonObject.put("sdk_country_code", Tools.getSysCountry());
            // EventTracker.contextRef and appId must be set first; otherwise the exception is
            // swallowed and nothing is recorded.
            ThinkingAnalyticsSDK taSDK = ThinkingAnalyticsSDK.sharedInstance(EventTracker.contextRef.get(), EventTracker.appId);
            if (taSDK != null) {
                taSDK.user_setOnce(jsonObject);
            }
        } catch (Exception ignored) {
        }
    }
}
