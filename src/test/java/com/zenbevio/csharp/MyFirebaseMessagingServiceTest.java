/*
 * Checks that MyFirebaseMessagingService stores a new token, and that it turns a push message into
 * a notification only while UnityPlayerActivity is started. The notification id comes from the
 * "push" data value, with -1 when that value is missing, and the notification's tap intent carries
 * the same value back. start() starts the activity and idles the looper; posted() reads
 * notifications from Robolectric's NotificationManager shadow.
 */
package com.zenbevio.csharp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private ActivityController<UnityPlayerActivity> start() {
        ActivityController<UnityPlayerActivity> c = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return c;
    }

    private static ShadowNotificationManager posted() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class));
    }

    private static RemoteMessage message(Map<String, String> data) {
        // Builds a message with a notification part whose title is "Event" and body "Starts now".
        // The data map decides the id.
        return new RemoteMessage("sender", "device", data, "Event", "Starts now");
    }

    @Test
    public void pushMessageBecomesNotificationWhileGameIsStarted() {
        ActivityController<UnityPlayerActivity> c = start();
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onNewToken("token-1");
        // onNewToken keeps the token in a static field, readable without the service.
        assertEquals("token-1", MyFirebaseMessagingService.MyToken);

        // "push" is "7", so the notification is posted under id 7 and the tap intent keeps "7" as
        // a string extra.
        service.onMessageReceived(message(Collections.singletonMap("push", "7")));
        android.app.Notification n = posted().getNotification(7);
        assertEquals("Event", n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE).toString());
        assertEquals("Starts now", n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
        assertEquals("7", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("push"));

        // A data-only message has no notification to show.
        service.onMessageReceived(new RemoteMessage("sender", "device", Collections.singletonMap("push", "9")));
        assertNull(posted().getNotification(9));
        c.pause().stop().destroy();
    }

    @Test
    public void messageWithoutPushUsesMinusOneAndNeedsAStartedActivity() {
        ActivityController<UnityPlayerActivity> c = start();
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // An empty data map gives id -1.
        service.onMessageReceived(message(Collections.<String, String>emptyMap()));
        assertNotNull(posted().getNotification(-1));

        // After pause and stop the activity is no longer started, so the same kind of message
        // posts nothing. The activity is not destroyed here.
        c.pause().stop();
        service.onMessageReceived(message(Collections.singletonMap("push", "8")));
        assertNull(posted().getNotification(8));
    }
}
