/*
 * Runs the host's start-up path under Robolectric and prints what each step yields. It starts
 * GameServer, builds and sets up UnityPlayerActivity, and advances the main looper's clock. It
 * then calls the NativeManager queries the game's scripts use and reads the ad and analytics state
 * that the SDK classes keep in public static fields. Last, it delivers a new launch intent
 * carrying a push extra, prints what the game received, and stops the server.
 */
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdRequest;
import com.applovin.sdk.AppLovinSdk;
import com.calbetor.lib.firebase.FirebaseHelper;
import com.facebook.appevents.AppEventsLogger;
import com.unity3d.player.UnityPlayer;
import com.zenbevio.csharp.NativeManager;
import com.zenbevio.csharp.UnityPlayerActivity;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The host's part: Android starts the launcher activity, then the game's scripts call the bridge.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void run() throws Exception {
        // The server is started before the activity is built, so it is running for the whole
        // activity run and is stopped on the last line.
        System.out.println("game server stand-in at " + GameServer.start());
        // setup() drives the activity through create, start, post-create, resume and visible, so
        // the launcher's start-up code has run before the next line.
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // Past the 2 s ad delay, so the banner, interstitial and rewarded video load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // These calls come only after setup and the looper advance, matching the host's order of
        // activity first, bridge calls second.
        System.out.println("getAppPackageName: " + NativeManager.getAppPackageName());
        System.out.println("getAppName: " + NativeManager.getAppName());
        System.out.println("getVersionCode: " + NativeManager.getVersionCode());
        System.out.println("getOSVersion: " + NativeManager.getOSVersion());
        System.out.println("getDeviceID: " + NativeManager.getDeviceID());
        System.out.println("getDeviceModel: " + NativeManager.getDeviceModel());
        System.out.println("getSysLanguage: " + NativeManager.getSysLanguage());
        System.out.println("getWindowSize: " + NativeManager.getWindowSize());
        System.out.println("getDispalyMarginMethod: " + NativeManager.getDispalyMarginMethod());
        System.out.println("getInternetConnectionStatus: " + NativeManager.getInternetConnectionStatus());
        NativeManager.activatedApp();

        // These are public static fields of the ad classes, read directly; the bid count is the
        // size of the list DTBAdRequest keeps in sent.
        System.out.println("ads: AppLovin started " + AppLovinSdk.initialized + ", Amazon app id " + AdRegistration.appId
                + ", Amazon bids " + DTBAdRequest.sent.size());
        System.out.println("analytics: Adjust token " + Adjust.config.appToken + ", Facebook events " + AppEventsLogger.events
                + ", Firebase events " + FirebaseHelper.analytics.events);

        // A tapped local notice brings the game back with its push id.
        controller.newIntent(new Intent(controller.get(), UnityPlayerActivity.class).putExtra("push", 3));
        // newIntent delivers the intent to the already running activity, so the push value is read
        // after that delivery.
        System.out.println("getPushOpenValue: " + NativeManager.getPushOpenValue());
        System.out.println("the game received: " + UnityPlayer.messages);
        // Stopping the server ends the run.
        GameServer.stop();
    }
}
