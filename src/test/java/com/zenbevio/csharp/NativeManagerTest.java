/*
 * Calls NativeManager's bridge methods, imported statically, after starting UnityPlayerActivity.
 * Each answer is checked against Android values or against the recording fields of the Facebook,
 * Crashlytics and Firebase Messaging classes. The first test walks the bridge once: device and app
 * info, battery from a broadcast, dialogs and intents, file and clipboard copy, vibration,
 * analytics and crash reports. The second covers edge rules: cutout margin order, a missing source
 * file and the language code.
 */
package com.zenbevio.csharp;

import static com.zenbevio.csharp.NativeManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Insets;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;
import android.os.Vibrator;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class NativeManagerTest {

    /**
     * Idles the main looper for three seconds so work posted during start-up is done before the
     * bridge is called.
     */
    private static UnityPlayerActivity start() {
        UnityPlayerActivity a = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return a;
    }

    /**
     * Takes the next started activity, asserts it is a chooser and returns the intent wrapped
     * inside it. It fails if nothing was started, since i is then null.
     */
    private static Intent chosen(ShadowActivity sa) {
        Intent i = sa.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, i.getAction());
        return i.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void bridgeAnswersFromTheStart() throws Exception {
        UnityPlayerActivity a = start();
        ShadowActivity sa = shadowOf(a);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        assertEquals("com.zenbevio.csharp", getAppPackageName());
        assertEquals(a.getString(R.string.app_name), getAppName());
        assertEquals("1.0", getVersionCode());
        assertEquals(Build.VERSION.RELEASE, getOSVersion());
        assertFalse(getDeviceID().isEmpty());
        // getOpenUDID gives the empty string, not null.
        assertEquals("", getOpenUDID());
        String uid = getUserID();
        assertFalse(uid.isEmpty());
        // A second call returns the same user id, so the id stays stable between calls.
        assertEquals(uid, getUserID());
        assertEquals(Build.BRAND + "-" + Build.MODEL, getDeviceModel());
        assertTrue(Long.parseLong(getAppInstallTime()) >= 0);
        assertEquals(Locale.getDefault().getCountry(), getNetworkCountryIso());
        int w = a.getResources().getDisplayMetrics().widthPixels, h = a.getResources().getDisplayMetrics().heightPixels;
        // Window size is width/height in pixels. Screen height is the pixel height divided by
        // density and rounded: 1600 px at density 2.0 gives "800".
        assertEquals(w + "/" + h, getWindowSize());
        assertEquals(Math.round(h / a.getResources().getDisplayMetrics().density) + "", getDeviceScreenHeight());
        // Battery level is taken from EXTRA_LEVEL of ACTION_BATTERY_CHANGED. Sending 57 and idling
        // the looper lets the broadcast be received before the read.
        a.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57));
        main.idle();
        assertEquals(57, getBatteryLevel());
        // With no cutout every margin is 0. The second test sets a cutout.
        assertEquals("0/0/0/0", getDispalyMarginMethod());
        assertEquals(2, getInternetConnectionStatus());
        assertTrue(isNetWorkAvailable());
        assertNotNull(getSignature());
        assertFalse(isHooked());

        // Idling runs anything the call posted before the latest dialog is read.
        showAlertDialog("Title", "Message");
        main.idle();
        assertEquals("Title", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals("Message", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        openURL("https://example.com/page");
        Intent view = sa.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/page", view.getDataString());
        // Mail goes through a chooser that wraps a mailto: intent, with the body as EXTRA_TEXT.
        // The subject is not checked.
        sendMail("a@b.c", "Subject", "Body");
        Intent mail = chosen(sa);
        assertEquals("mailto:a@b.c", mail.getDataString());
        assertEquals("Body", mail.getStringExtra(Intent.EXTRA_TEXT));
        // With an empty fourth argument, the url alone becomes the shared text.
        shareToFriends("https://example.com/share", "Subject", "Title", "");
        main.idle();
        assertEquals("https://example.com/share", chosen(sa).getStringExtra(Intent.EXTRA_TEXT));

        File from = File.createTempFile("from", ".bin"), to = new File(from.getPath() + ".copy");
        byte[] data = new byte[3000];
        Arrays.fill(data, (byte) 7);
        Files.write(from.toPath(), data);
        copyFile(from.getPath(), to.getPath());
        assertArrayEquals(data, Files.readAllBytes(to.toPath()));
        CopyClipboardByText("copied");
        main.idle();
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copied", cm.getPrimaryClip().getItemAt(0).getText().toString());
        // The vibration length reaches the vibrator unchanged, in milliseconds.
        vibrate(30);
        assertEquals(30, shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        // The three calls log Facebook's standard event names in this order. Only the last three
        // logged events are compared, because start-up may log others.
        activatedApp();
        completedTutorial();
        rated();
        int n = AppEventsLogger.events.size();
        assertEquals(Arrays.asList("fb_mobile_activate_app", "fb_mobile_tutorial_completion", "fb_mobile_rate"),
                AppEventsLogger.events.subList(n - 3, n));
        setCrashUserId("u1");
        setCrashBool("paid", true);
        setCrashString("level", "3");
        // reportCrash records an exception carrying the message and puts the given stack text into
        // the first frame's file name.
        reportCrash("boom", "at Game.Update()");
        assertEquals("u1", FirebaseCrashlytics.userId);
        assertEquals(true, FirebaseCrashlytics.customKeys.get("paid"));
        assertEquals("3", FirebaseCrashlytics.customKeys.get("level"));
        Throwable t = FirebaseCrashlytics.exceptions.get(0);
        assertEquals("boom", t.getMessage());
        assertEquals("at Game.Update()", t.getStackTrace()[0].getFileName());
        setPushStatus(false);
        assertFalse(FirebaseMessaging.getInstance().autoInitEnabled);
        // With no push opened, the open value is "-1".
        assertEquals("-1", getPushOpenValue());
        removeLaunch();
        logToNative("hello");
        // With activity checks on, startActivity throws for an intent nothing resolves.
        // joinQQGroup then answers false instead of passing the error on.
        shadowOf(a.getApplication()).checkActivities(true);
        assertFalse(joinQQGroup("key"));
    }

    @Test
    public void rules() throws Exception {
        UnityPlayerActivity a = start();
        // Margins come out top/left/bottom/right.
        WindowInsets insets = new WindowInsets.Builder()
                .setDisplayCutout(new DisplayCutout(Insets.of(2, 1, 4, 3), null, null, null, null)).build();
        // The insets are written into the view root's last-insets field by reflection so the
        // bridge reads them. Insets.of takes left 2, top 1, right 4, bottom 3, which must come out
        // as "1/2/3/4".
        ReflectionHelpers.setField(a.getWindow().getDecorView().getViewRootImpl(), "mLastWindowInsets", insets);
        assertEquals("1/2/3/4", getDispalyMarginMethod());

        // Copying a missing file makes nothing.
        File to = new File(a.getCacheDir(), "to");
        // No exception reaches the caller for a missing source.
        copyFile(new File(a.getCacheDir(), "missing").getPath(), to.getPath());
        assertFalse(to.exists());

        // Only en_US reads as "us".
        Locale old = Locale.getDefault();
        // The default locale is process-wide, so it is restored in finally even when an assert
        // fails.
        try {
            Locale.setDefault(Locale.US);
            assertEquals("us", getSysLanguage());
            Locale.setDefault(Locale.UK);
            assertEquals("en", getSysLanguage());
            Locale.setDefault(Locale.FRANCE);
            assertEquals("fr", getSysLanguage());
        } finally {
            Locale.setDefault(old);
        }
    }
}
