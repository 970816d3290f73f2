/*
 * Schedules and cancels delayed local notices, each keyed by an integer push id. On Android 8.0
 * and later, a JobScheduler job whose job id is the push id runs AlarmService after the delay.
 * Earlier versions set a wake-up alarm that broadcasts to NoticeReceiver. setNotice clears any
 * pending notice with the same id before scheduling, so one id holds at most one pending notice.
 * The String-only entry points and getPushStatus use the static ctxt, so init must run before
 * them.
 */
package com.zenbevio.csharp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.calbetor.lib.base.SharedPreferencesUtils;
import com.calbetor.lib.firebase.FirebaseHelper;

public class Notification {
    public static Context ctxt;

    public static void init(Context context) {
        ctxt = context;
    }

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000, which fits in an int before
     * widening to long.
     */
    public static final long NOTICE_DELAY = 24 * 60 * 60 * 1000;

    public static void setNotice(String delayMilliTime, String push) {
        // push must be decimal integer text; a non-numeric value throws NumberFormatException
        // before anything is cleared or scheduled.
        clear(ctxt, Integer.parseInt(push));
        openNotice(ctxt, delayMilliTime, push);
    }

    public static void setNotice(String delayMilliTime, String push, String value) {
        clear(ctxt, Integer.parseInt(push));
        openNotice(ctxt, delayMilliTime, push, value);
    }

    public static void resetNotic(Context context, String delayMilliTime, String counts) {
        // Unlike setNotice, nothing is cleared first, and the passed context is used instead of
        // ctxt. counts is parsed as the push id.
        openNotice(context, delayMilliTime, counts);
    }

    public static void closeNotic(String push) {
        clear(ctxt, Integer.parseInt(push));
    }

    public static void openNotice(Context context, String delayMilliTime, String push) {
        if (context == null) return;
        // The delay is given in seconds and converted to milliseconds as a long, e.g. "3600" gives
        // 3,600,000 ms.
        long delay = Integer.parseInt(delayMilliTime) * 1000L;
        int value = Integer.parseInt(push);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (scheduler == null) return;
            // Cancelling the same job id first makes a repeated call replace the earlier pending
            // job.
            scheduler.cancel(value);
            JobInfo.Builder jobInfo = new JobInfo.Builder(value,
                    new ComponentName(context.getPackageName(), AlarmService.class.getName()));

            jobInfo.setMinimumLatency(delay);
            // The override deadline equals the minimum latency, so the job becomes due exactly
            // when the delay ends.
            jobInfo.setOverrideDeadline(delay);
            scheduler.schedule(jobInfo.build());
        } else {
            AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (manager == null) return;
            Intent intent = new Intent(context, NoticeReceiver.class);
            intent.putExtra("push", value);
            // The push id is also the request code, so each id gets its own PendingIntent, and
            // FLAG_UPDATE_CURRENT refreshes the extras of an existing one. Setting an alarm with
            // an equal PendingIntent replaces the earlier alarm.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, value, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // RTC_WAKEUP counts in wall-clock time and wakes the device. From API 19, set is
            // inexact and may fire somewhat later.
            manager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pendingIntent);
        }
    }

    public static void openNotice(Context context, String delayMilliTime, String push, String value) {
        if (context == null) return;
        long delay = Integer.parseInt(delayMilliTime) * 1000L;
        int key = Integer.parseInt(push);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (scheduler == null) return;
            // The description is saved in the "NoticePushType" preferences under the push text,
            // for example key "3", because the job built here carries no extras.
            SharedPreferencesUtils prefUtils = new SharedPreferencesUtils(context, "NoticePushType");
            prefUtils.put(push, value).apply();

            getPushOpenValue();

            scheduler.cancel(key);
            JobInfo.Builder jobInfo = new JobInfo.Builder(key,
                    new ComponentName(context.getPackageName(), AlarmService.class.getName()));

            jobInfo.setMinimumLatency(delay);
            jobInfo.setOverrideDeadline(delay);
            scheduler.schedule(jobInfo.build());
        } else {
            AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (manager == null) return;
            Intent intent = new Intent(context, NoticeReceiver.class);
            intent.putExtra("push", key);
            // Before 8.0 the description travels in the broadcast as "pushDesc", next to the push
            // id.
            intent.putExtra("pushDesc", value);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, key, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            manager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pendingIntent);
        }
    }

    private static void clear(Context context, int push) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (scheduler != null) {
                scheduler.cancel(push);
            }
        } else {
            AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (manager == null) return;
            // Cancelling works only if this PendingIntent matches the one openNotice made: same
            // receiver class and same request code. Extras are not part of that match.
            Intent intent = new Intent(context, NoticeReceiver.class);
            intent.putExtra("push", push);
            PendingIntent pIntent = PendingIntent.getBroadcast(context, push, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            if (pIntent != null) {
                manager.cancel(pIntent);
            }
        }
    }

    /**
     * Kept only in memory; it is "-1" until setPushOpenValue changes it.
     */
    public static String pushOpenValue = "-1";

    public static String getPushOpenValue() {
        return pushOpenValue;
    }

    public static void setPushOpenValue(String value) {
        pushOpenValue = value;
    }

    public static boolean getPushStatus() {
        try{
            NotificationManagerCompat manager = NotificationManagerCompat.from(ctxt);
            // Any exception while asking the system is treated as notifications being enabled.
            return manager.areNotificationsEnabled();
        }catch (Exception e){
            return true;
        }
    }

    public static void setPushStatus(boolean isOpen, String tag) {
        // Always forwards the choice and tag to FirebaseHelper. The settings screen opens only
        // when turning notifications on while the system reports them off for this app.
        FirebaseHelper.setPushStatus(isOpen, tag);
        if (isOpen) {
            if (!getPushStatus()) {
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    // 向 Intent 添加包名和uid
                    intent.putExtra("android.provider.extra.APP_PACKAGE", ctxt.getPackageName());
                    intent.putExtra("android.provider.extra.CHANNEL_ID", ctxt.getApplicationInfo().uid);

                    intent.putExtra("app_package", ctxt.getPackageName());
                    intent.putExtra("app_uid", ctxt.getApplicationInfo().uid);

                    ctxt.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    // 出现异常则跳转到应用设置界面
                    Intent intent1 = new Intent();
                    // If this fallback also fails, its exception propagates to the caller.
                    intent1.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent1.setData(Uri.fromParts("package", ctxt.getPackageName(), null));
                    ctxt.startActivity(intent1);
                }
            }
        }
    }
}
