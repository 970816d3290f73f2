/*
 * Checks the base library's helpers: buffered preference writes, calendar-day gaps, the kept user
 * and device ids, whole-file replacement, and a timer cancelled from inside its own tick.
 */
package com.calbetor.lib.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.util.Calendar;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseLibraryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void putsAreSavedOnlyByApply() {
        SharedPreferencesUtils prefs = new SharedPreferencesUtils(context, "app_data");
        prefs.put("installTime", 5L).put("appPlayDay", 3).put("total", 1.5F).put("flag", true).put("s", "v");
        // Before apply, a new instance on the same file still sees the default.
        assertEquals(0L, new SharedPreferencesUtils(context, "app_data").get("installTime", 0L));
        // The writing instance also returns the default, so get reads the stored file, not the
        // pending puts.
        assertEquals(1, prefs.get("appPlayDay", 1));

        prefs.apply();
        SharedPreferencesUtils again = new SharedPreferencesUtils(context, "app_data");
        assertEquals(5L, again.get("installTime", 0L));
        assertEquals(3, again.get("appPlayDay", 1));
        assertEquals(1.5F, again.get("total", 0.0F), 0F);
        assertTrue(again.get("flag", false));
        assertEquals("v", again.get("s", ""));
        // A different file name is a separate store.
        assertEquals(0L, new SharedPreferencesUtils(context, "other").get("installTime", 0L));
    }

    @Test
    public void dayGapCountsCalendarDays() {
        Calendar c = Calendar.getInstance();
        // Calendar.set keeps the current milliseconds, but they are the same in all four times, so
        // the gaps are unaffected.
        c.set(2024, Calendar.MARCH, 10, 23, 30, 0);
        long lateEvening = c.getTimeInMillis();
        c.set(2024, Calendar.MARCH, 11, 0, 30, 0);
        long nextMorning = c.getTimeInMillis();
        c.set(2024, Calendar.MARCH, 10, 0, 5, 0);
        long earlyMorning = c.getTimeInMillis();
        c.set(2024, Calendar.MARCH, 13, 12, 0, 0);
        long threeDaysOn = c.getTimeInMillis();

        // 23:30 on the 10th to 00:30 on the 11th is one hour apart but one calendar day; 00:05 to
        // 23:30 on the same day is 0; the 10th to noon on the 13th is 3.
        assertEquals(1, Tools.getDayGapCount(lateEvening, nextMorning));
        assertEquals(0, Tools.getDayGapCount(earlyMorning, lateEvening));
        assertEquals(3, Tools.getDayGapCount(earlyMorning, threeDaysOn));
    }

    @Test
    public void userAndDeviceIdsAreKept() {
        // With no id set, the user id reads as "".
        assertEquals("", Tools.getUserId(context));
        Tools.setUserId(context, "player-42");
        assertEquals("player-42", Tools.getUserId(context));
        String deviceId = Tools.getDeviceId(context);
        assertTrue(deviceId.length() > 0);
        // A second call returns the same device id instead of making a new one.
        assertEquals(deviceId, Tools.getDeviceId(context));
    }

    @Test
    public void fileTextIsReplacedAndMissingFileReadsEmpty() {
        String path = new File(context.getFilesDir(), "l.dat").getPath();
        // A file that does not exist reads as "".
        assertEquals("", FileHelper.readFile(path));
        FileHelper.writeFile(path, "[1,2]");
        // The second write replaces the first rather than appending to it.
        FileHelper.writeFile(path, "[3]");
        assertEquals("[3]", FileHelper.readFile(path));
    }

    @Test
    public void cancelFromATickLetsTheTickFinish() throws Exception {
        CountDownLatch second = new CountDownLatch(1);
        // The first listener cancels the timer while a tick is running; the test expects the
        // second listener to be called anyway within 3 s.
        TimerTools.startTimer(value -> TimerTools.cancelTimer());
        TimerTools.startTimer(value -> second.countDown());
        assertTrue(second.await(3, TimeUnit.SECONDS));
    }
}
