package com.zenbevio.csharp;

import android.app.NotificationManager;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.text.TextUtils;

import com.calbetor.lib.base.SharedPreferencesUtils;

/**
 * Runs the job Notification.openNotice schedules: the job id is the push id. Shows the notice
 * with the description kept under that id in "NoticePushType", else the text NoticeReceiver gives
 * for the id, and opens UnityPlayerActivity with the push id.
 */
public class AlarmService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        int push = params.getJobId();
        String text = new SharedPreferencesUtils(this, "NoticePushType").get("" + push, "");
        if (TextUtils.isEmpty(text)) {
            text = new NoticeReceiver().getContentText(this, push);
        }
        Intent intent = new Intent(this, UnityPlayerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        new NotificationBuilder(this, NotificationManager.IMPORTANCE_DEFAULT)
                .setIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(text)
                .showNotification(intent, push);
        jobFinished(params, false);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
