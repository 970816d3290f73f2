// Stand-in for Google Play services' advertising id client (play-services-ads-identifier).
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.os.Looper;

import java.util.UUID;

public class AdvertisingIdClient {
    private static String processId;

    /**
     * The advertising id, the same for the whole process. Like the real client it refuses the
     * main thread.
     */
    public static Info getAdvertisingIdInfo(Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Calling this from your main thread can lead to deadlock");
        }
        // New per process here; the real id lasts until the user resets it.
        synchronized (AdvertisingIdClient.class) {
            if (processId == null) {
                processId = UUID.randomUUID().toString();
            }
            return new Info(processId);
        }
    }

    public static final class Info {
        private final String id;

        public Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
