package com.evreNix.model;

/**
 * A mediation error as the ad listeners see it: the code and message of the MAX error.
 */
public class DDError {
    /**
     * Copied from the MAX error, so listeners can read errors without MAX types.
     */
    private final int mCode;
    private final String mMessage;

    public DDError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }
}
