/*
 * Tests local reminders. Notification.setNotice schedules a JobScheduler job whose id is the
 * notice id and whose delay is given in seconds. runJobs plays Android's part by starting the
 * JobService the job names, and the test then checks the posted notification's text and tap
 * intent. Tapping leads back into the activity, which sends the id to Unity. The test also checks
 * the push status against the system notification setting, and the path before Android 8.0 where
 * NoticeReceiver builds the notice from a broadcast.
 */
package com.zenbevio.csharp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    private ActivityController<UnityPlayerActivity> start() {
        ActivityController<UnityPlayerActivity> c = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return c;
    }

    /**
     * The app's JobScheduler. Under Robolectric it keeps pending jobs in memory.
     */
    private JobScheduler scheduler() {
        return (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    /** Android's part: runs each pending job in the service it names, then drops it. */
    @SuppressWarnings("unchecked")
    private android.app.Notification runJobs() throws Exception {
        for (JobInfo job : scheduler().getAllPendingJobs()) {
            // The service class is looked up by the name in the job's component, so it must be on
            // the test class path.
            Class<JobService> cls = (Class<JobService>) Class.forName(job.getService().getClassName());
            // JobParameters is built directly from the job's id and extras, as the system would
            // hand them over. The remaining arguments are null, zero or false.
            Robolectric.buildService(cls).create().get().onStartJob(new JobParameters(null, null, job.getId(),
                    job.getExtras(), job.getTransientExtras(), null, 0, false, false, false, null, null, null));
            scheduler().cancel(job.getId());
        }
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications().get(0);
    }

    private static String text(android.app.Notification n) {
        return n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void scheduledNoticeShowsAndOpensTheGame() throws Exception {
        ActivityController<UnityPlayerActivity> c = start();
        Notification.setNotice("60", "3");
        // The delay is the seconds string times 1000: "60" gives 60000 ms.
        assertEquals(60000, scheduler().getPendingJob(3).getMinLatencyMillis());
        // closeNotic cancels the job with that id.
        Notification.closeNotic("3");
        assertNull(scheduler().getPendingJob(3));
        Notification.setNotice("2592000", "11");
        // 2592000 seconds is 2592000000 ms, which is past the int range, so the delay has to be
        // computed as a long.
        assertEquals(2592000000L, scheduler().getPendingJob(11).getMinLatencyMillis());
        Notification.closeNotic("11");

        Notification.setNotice("60", "3");
        android.app.Notification n = runJobs();
        assertEquals("Your free reward is ready. Tap to collect it!", text(n));
        assertEquals("Zenbevio", n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE).toString());
        // Delivering the tap intent to the running activity through newIntent passes notice id 3
        // to Unity as an OnPushNoticeCallBack message.
        c.newIntent(shadowOf(n.contentIntent).getSavedIntent());
        assertTrue(UnityPlayer.messages.contains("SDKMessenger.OnPushNoticeCallBack(3)"));

        // getPushStatus follows the system notification setting: on by default, off once
        // notifications are disabled.
        assertTrue(Notification.getPushStatus());
        NotificationManager nm = c.get().getSystemService(NotificationManager.class);
        shadowOf(nm).setNotificationsEnabled(false);
        assertFalse(Notification.getPushStatus());
        // Earlier started activities are cleared first, so the settings screen is the next one
        // found.
        shadowOf(c.get()).clearNextStartedActivities();
        Notification.setPushStatus(true, "news");
        Intent settings = shadowOf(c.get()).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
    }

    @Test
    public void noticeTextByIdAndRepeatReplacesTheJob() throws Exception {
        start();
        // Setting the same id twice leaves one job with the later delay: 120 seconds, or 120000
        // ms.
        Notification.setNotice("60", "5");
        Notification.setNotice("120", "5");
        assertEquals(1, scheduler().getAllPendingJobs().size());
        assertEquals(120000, scheduler().getPendingJob(5).getMinLatencyMillis());
        // With no text given, the text depends on the id. Id 3 gets the reward text, id 0 a
        // general text, and other ids such as 5 a text naming the id. A third argument replaces
        // the text.
        assertEquals("Come back to the game! Notice 5 is waiting for you.", text(runJobs()));

        Notification.setNotice("60", "0");
        assertEquals("Your game is waiting for you. Come back and play!", text(runJobs()));
        Notification.setNotice("60", "3", "Your harvest is in.");
        assertEquals("Your harvest is in.", text(runJobs()));
    }

    /** Before Android 8.0 the alarm's broadcast reaches NoticeReceiver with the push id and description. */
    @Test
    public void alarmBroadcastShowsTheNotice() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // NoticeReceiver reads the int "push" and "pushDesc" extras. Here the tap intent carries
        // the id as an int, while the Firebase path stores it as a string.
        new NoticeReceiver().onReceive(app, new Intent(app, NoticeReceiver.class).putExtra("push", 3).putExtra("pushDesc", "Your harvest is in."));
        android.app.Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Your harvest is in.", text(n));
        assertEquals(3, shadowOf(n.contentIntent).getSavedIntent().getIntExtra("push", -1));

        // Without pushDesc the text falls back to the text for the id, as on the job path.
        new NoticeReceiver().onReceive(app, new Intent(app, NoticeReceiver.class).putExtra("push", 5));
        n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Come back to the game! Notice 5 is waiting for you.", text(n));
        assertEquals(5, shadowOf(n.contentIntent).getSavedIntent().getIntExtra("push", -1));
    }
}
