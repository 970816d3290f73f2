/*
 * Records each pay callback as a string with a fixed prefix, and lets tests wait for one. take and
 * until poll the list while running the main looper, so callbacks posted there and ones added from
 * network threads are both seen.
 */
package com.framework.pay;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** What the payment code tells the game, and waiting for it (main looper and network threads). */
class PayEvents implements OnPayListener {
    /**
     * Callbacks add from several threads while take iterates; this list iterates over a snapshot,
     * so adding during a loop does not throw.
     */
    final List<String> events = new CopyOnWriteArrayList<>();

    public void onPaySuccess(String data) { events.add("paid " + data); }
    public void onPayCancel() { events.add("cancel"); }
    public void onPayFailed(String message) { events.add("failed " + message); }
    public void onRequestProducts(ArrayList<String> products) { events.add("products " + products); }
    public void onSeverConfigDataSuccess(String config) { events.add("config " + config); }
    public void onSeverConfigDataFailed(String config, String message) { events.add("configFailed " + config); }
    public void onOrderUploaded() { events.add("uploaded"); }
    public void onOrderUploadedFailed() { events.add("uploadFailed"); }
    public void onRequestOwnProducts(String response) { events.add("own " + response); }
    public void onRequestOwnProductsFailed(int code, String message) { events.add("ownFailed " + code); }

    /** Takes the first event starting with prefix, waiting up to 10 s for it. */
    String take(String prefix) throws InterruptedException {
        // A one-slot array, because the lambda cannot assign a local variable.
        String[] found = new String[1];
        until(() -> {
            for (String e : events) {
                if (e.startsWith(prefix)) {
                    found[0] = e;
                    // Removes the match so a later take with the same prefix finds the next event.
                    return events.remove(e);
                }
            }
            return false;
        });
        return found[0];
    }

    static void until(BooleanSupplier done) throws InterruptedException {
        // 400 rounds of 25 ms give the 10 s limit.
        for (int i = 0; i < 400; i++) {
            // Runs pending main-looper work each round, or callbacks posted there would never
            // arrive.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out");
    }
}
