package com.framework.pay;

import java.util.ArrayList;

/**
 * Results of payments, product and order requests, handed in by the game through
 * GooglePay.setPayListener. Calls from the billing library arrive on the main thread; calls after
 * a server request arrive on the network thread.
 */
public interface OnPayListener {

    /** A purchase is paid (or restored): the store purchase JSON with its developer payload. */
    void onPaySuccess(String purchaseData);

    /**
     * The user backed out, so there is no purchase data.
     */
    void onPayCancel();

    void onPayFailed(String message);

    /** The store JSON of every product whose details are known. */
    void onRequestProducts(ArrayList<String> products);

    /**
     * config is the server's config text from a successful fetch.
     */
    void onSeverConfigDataSuccess(String config);

    /** The server could not be reached: the locally saved config and the error message. */
    void onSeverConfigDataFailed(String config, String message);

    void onOrderUploaded();

    void onOrderUploadedFailed();

    /** The server's answer for the owned order ids. */
    void onRequestOwnProducts(String response);

    /**
     * code and message come from the failed server request for owned orders.
     */
    void onRequestOwnProductsFailed(int code, String message);
}
