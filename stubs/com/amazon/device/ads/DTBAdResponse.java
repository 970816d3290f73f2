/*
 * Stand-in for Amazon Publisher Services' DTBAdResponse (com.amazon.device.ads): the bid for the
 * slots a request asked for.
 */
package com.amazon.device.ads;

import java.util.Collections;
import java.util.List;

public class DTBAdResponse {
    public final List<DTBAdSize> sizes;

    DTBAdResponse(List<DTBAdSize> sizes) {
        this.sizes = Collections.unmodifiableList(sizes);
    }
}
