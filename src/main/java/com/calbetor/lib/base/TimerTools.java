package com.calbetor.lib.base;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Timer timing tool class.
 * 计时器计时工具类。
 * */

public class TimerTools {

    /**
     * One shared Timer; null means timing is stopped.
     */
    public static Timer timer;

    public static List<OnCallBackListener> listeners;

    /**
     * Start timing, listeners are called every second.
     * 开始计时，每秒回调一次。
     */
    public static void startTimer(OnCallBackListener init) {
        if (listeners == null) {
            // Copy-on-write list so listeners may be added or cleared while the timer thread
            // iterates.
            listeners = new CopyOnWriteArrayList<>();
        }
        //Add the listener only once.
        //监听只加入一次。
        if (!listeners.contains(init))
            listeners.add(init);

        //If the timer has been started, does not repeat the start.
        //如果计时器已经启动，不重复启动。
        if (timer != null)
            return;

        // First call after the listener is added; the 1000 ms delay and period give one tick per
        // second.
        timer = new Timer();
        TimerTask timerTask  = new TimerTask() {
            @Override
            public void run() {
                //Loop out all callback objects.
                // The list is read once and iterated as a snapshot, so a cancelTimer from a
                // listener or another thread does not break the tick that is running.
                List<OnCallBackListener> current = listeners;
                if (current == null) return;
                for (OnCallBackListener listener : current) {
                    // Runs on the Timer thread, not the main thread; the argument is always null.
                    listener.onCallBack(null);
                }
            }
        };
        timer.schedule(timerTask,1000,1000);
    }

    /**
     * End timing.
     * 终止计时。
     */
    public static void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            // Set to null so the next startTimer creates a new Timer, since a cancelled one cannot
            // be reused.
            timer = null;
        }

        if (listeners != null) {
            listeners.clear();
            // Registered listeners are dropped and must be added again after a restart.
            listeners = null;
        }
    }
}
