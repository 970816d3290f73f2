/*
 * Stand-in for Amazon Publisher Services' DTBAdSize (com.amazon.device.ads): a slot to bid on, with
 * its size; DTBVideo is a video slot.
 */
package com.amazon.device.ads;

public class DTBAdSize {
    public final int width;
    public final int height;
    public final String slotId;

    public DTBAdSize(int width, int height, String slotId) {
        this.width = width;
        this.height = height;
        this.slotId = slotId;
    }

    public static class DTBVideo extends DTBAdSize {
        public DTBVideo(int width, int height, String slotId) {
            super(width, height, slotId);
        }
    }
}
