package com.calbetor.lib.base;

/**
 * A one-string callback, used for timer ticks, ids and links handed back to the caller.
 */
public interface OnCallBackListener {
    /**
     * value can be null: requestAdvertisingId passes null when the lookup gives no info.
     */
    void onCallBack(String value);
}
