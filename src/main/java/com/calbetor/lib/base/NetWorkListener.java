package com.calbetor.lib.base;

/**
 * Result of a request made through NetWorkHelper; called on a worker thread.
 */
public interface NetWorkListener {
    /**
     * Runs on a worker thread; post to the main thread before touching views.
     */
    void onRequestSuccess(String response);

    void onRequestFailed(int code, String message);
}
