// Stand-in for ThinkingData's start settings: keeps the app id, server url and mode.
package cn.thinkingdata.android;

import android.content.Context;

public class TDConfig {
    /**
     * Only DEBUG here; ThinkingData's SDK also has NORMAL and DEBUG_ONLY.
     */
    public enum ModeEnum {
        DEBUG
    }

    public final Context context;
    public final String appId;
    public final String serverUrl;
    public ModeEnum mode;

    private TDConfig(Context context, String appId, String serverUrl) {
        this.context = context;
        this.appId = appId;
        this.serverUrl = serverUrl;
    }

    public static TDConfig getInstance(Context context, String appId, String serverUrl) {
        return new TDConfig(context, appId, serverUrl);
    }

    public void setMode(ModeEnum mode) {
        this.mode = mode;
    }
}
