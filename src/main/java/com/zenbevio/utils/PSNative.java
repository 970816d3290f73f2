package com.zenbevio.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;

import com.calbetor.lib.base.Tools;

/**
 * Device calls for the game's scripts; init must run first (UnityPlayerActivity.onCreate).
 */
public class PSNative {

    /**
     * Held for the app's life; every call below throws a NullPointerException until init has run.
     */
    private static Activity sActivity;

    public static void init(Activity activity) {
        sActivity = activity;
    }

    /** Opens the url in whatever app views it (the browser for web addresses). */
    public static void openURL(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Throws ActivityNotFoundException when no installed app views this url.
        sActivity.startActivity(intent);
    }

    /**
     * An id for this install, kept across starts until the app's data is cleared.
     */
    public static String getOpenUDID() {
        return Tools.getDeviceId(sActivity);
    }

    public static void vibrate(int ms) {
        Vibrator vibrator = (Vibrator) sActivity.getSystemService(Context.VIBRATOR_SERVICE);
        // Needs the VIBRATE permission; ms is the length of the vibration.
        vibrator.vibrate(ms);
    }

    /** Puts the text on the clipboard; done on the UI thread, as scripts call from their own. */
    public static void copyClipboardByText(final String text) {
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) sActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The label "text" only describes the clip; the value pasted is text.
                clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
            }
        });
    }
}
