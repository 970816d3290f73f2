package com.zenbevio.csharp;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.calbetor.lib.base.SharedPreferencesUtils;

/**
 * Runs the job Notification.openNotice schedules: the job id is the push id. Shows the notice
 * through NoticeReceiver.showNotice with the description kept under that id in "NoticePushType".
 */
public class AlarmService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        int push = params.getJobId();
        // When no description is stored under this id, the notice gets the empty default text.
        NoticeReceiver.showNotice(this, push, new SharedPreferencesUtils(this, "NoticePushType").get("" + push, ""));
        // The notice is shown before jobFinished, and false asks for no reschedule, so each
        // scheduled notice shows once.
        jobFinished(params, false);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
