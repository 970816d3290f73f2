/*
 * Stand-in for Amazon Publisher Services' DTBAdRequest (com.amazon.device.ads): a bid request for
 * the sizes it is given. Every request that is sent is kept in the list below. It answers on the
 * main looper: a response for its sizes, or a failure when a size has no slot id.
 */
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DTBAdRequest {
    /** Every request sent with loadAd, oldest first. */
    public static final List<DTBAdRequest> sent = Collections.synchronizedList(new ArrayList<DTBAdRequest>());

    public final List<DTBAdSize> sizes = new ArrayList<>();

    public void setSizes(DTBAdSize... adSizes) {
        sizes.clear();
        sizes.addAll(Arrays.asList(adSizes));
    }

    public void loadAd(final DTBAdCallback callback) {
        sent.add(this);
        final List<DTBAdSize> asked = new ArrayList<>(sizes);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (DTBAdSize size : asked) {
                    if (TextUtils.isEmpty(size.slotId)) {
                        callback.onFailure(new AdError(1, "No slot id for size " + size.width + "x" + size.height));
                        return;
                    }
                }
                callback.onSuccess(new DTBAdResponse(asked));
            }
        });
    }
}
