/*
 * Tracks how long a timed span of app use lasts once a given activity class has been resumed, and
 * keeps a per-day count of how often that activity was shown. The first resume of the target
 * activity creates a RepeatTask, started with intervals of one and three minutes, that runs
 * ActivityTimerTask. Each run records elapsed time and the daily count through recordUsage, hands
 * them to a SaveUsageTask on a background thread, and then resets the start time on the UI thread
 * through resumeTask. Resume and pause callbacks start, measure and end the span, skipping
 * activities whose simple name contains a BLACKLIST entry. The daily count and its day of year are
 * kept in shared preferences between instances.
 */
package com.telmeno.core;

import android.app.Activity;

import com.telmeno.core.adcore.core.ContextProvider;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.sp.SharePrefenceUtils;
import com.telmeno.core.base.utils.thread.CommonCachedExecutors;
import com.telmeno.core.base.utils.thread.ThreadUtils;
import com.telmeno.core.common.SaveUsageTask;

import java.util.Calendar;

import unnamed.StringDecryptor;

public class AdFrequencyController {
    public static final String TAG = StringDecryptor.decrypt("");
    public static final String KEY_COUNT = StringDecryptor.decrypt("");
    public static final String KEY_DAY = StringDecryptor.decrypt("");
    /**
     * Declared empty, so isBlacklisted returns false for every name.
     */
    public static final String[] BLACKLIST = {};

    /**
     * Wall-clock millis when the current span began; 0 means no span is running, and
     * onActivityResumed uses that to choose between measuring and starting.
     */
    private long startTime;
    private long elapsedTime;
    private RepeatTask timer;
    private SharePrefenceUtils prefs;
    /**
     * Set by onActivityPaused before it forces a timer run, so the next resetStartTime sets
     * startTime to 0 instead of restarting the span from now.
     */
    private boolean resetFlag;
    private int dailyCount;
    /**
     * Day of year that dailyCount belongs to; when the current day differs, the count starts over.
     */
    private int savedDay;
    private final String targetActivity;
    private final Runnable resumeTask;

    public AdFrequencyController(String actClass) {
        this.targetActivity = actClass;
        // Posted to the UI thread by ActivityTimerTask after each usage record.
        this.resumeTask = () -> onTimerTick();
        this.startTime = 0;
        this.elapsedTime = 0;
        this.resetFlag = false;
        loadState();
    }

    private long getElapsedMillis() {
        return System.currentTimeMillis() - startTime;
    }

    /**
     * The count increments only when savedDay is today; on any other day it restarts at 1 when
     * incrementing, or at 0 otherwise, and savedDay moves to today.
     */
    private void updateDailyCount(boolean increment) {
        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if (savedDay == currentDay) {
            if (increment) {
                dailyCount++;
            }
        } else {
            dailyCount = increment ? 1 : 0;
            savedDay = currentDay;
        }
    }

    private boolean isTargetActivity(Activity ctx) {
        // Matches on the canonical name, so a subclass of the target activity does not match.
        return ctx.getClass().getCanonicalName().equals(targetActivity);
    }

    private boolean isBlacklisted(String name) {
        // Substring match: a name is blacklisted if it contains any entry anywhere in it.
        for (String str : BLACKLIST) {
            if (name.contains(str)) {
                return true;
            }
        }
        return false;
    }

    private int getElapsedSeconds() {
        // Truncates toward zero, e.g. 59999 ms gives 59.
        return (int)(elapsedTime / 1000);
    }

    private void loadState() {
        prefs = new SharePrefenceUtils(ContextProvider.getContext(), StringDecryptor.decrypt(""));
        dailyCount = prefs.getInt(StringDecryptor.decrypt(""));
        savedDay = prefs.getInt(StringDecryptor.decrypt(""));
        // A count saved on another day is dropped, so a new day starts from 0.
        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if (savedDay != currentDay) {
            dailyCount = 0;
            savedDay = currentDay;
        }
    }

    private boolean isTimerRunning() {
        return timer != null;
    }

    private void onTimerTick() {
        LogUtils.logi(TAG, StringDecryptor.decrypt(""));
        resetStartTime();
    }

    private void recordUsage() {
        this.elapsedTime = getElapsedMillis();
        // Passing false only rolls the count over to a new day; it never adds to it.
        updateDailyCount(false);
        saveState();
        // The task gets the values as they are now; later changes to the fields do not reach it.
        CommonCachedExecutors.runInThread(
            new SaveUsageTask(this.elapsedTime, this.dailyCount)
        );
    }

    private void resetStartTime() {
        // After a pause-triggered run, startTime becomes 0 so the next non-blacklisted resume
        // starts a new span; after a periodic run the span restarts from now. elapsedTime is
        // cleared in both cases.
        if (resetFlag) {
            startTime = 0;
            resetFlag = false;
        } else {
            startTime = System.currentTimeMillis();
        }
        elapsedTime = 0;
    }

    private void saveState() {
        prefs.putInt(StringDecryptor.decrypt(""), this.dailyCount);
        prefs.putInt(StringDecryptor.decrypt(""), this.savedDay);
    }

    private class ActivityTimerTask implements Runnable {
        @Override
        public void run() {
            recordUsage();
            // resetStartTime runs only after recordUsage has read startTime, so the recorded span
            // is not cut short.
            ThreadUtils.runInUIThread(resumeTask);
        }
    }

    public void onActivityResumed(Activity ctx, int arg1) {
        // The timer is created once, only on a resume of the target activity; this class never
        // sets it back to null, so every later resume of any activity enters the block below.
        if (timer == null && isTargetActivity(ctx)) {
            timer = new RepeatTask();
            // The two intervals are 60000 ms and 180000 ms.
            timer.start(new ActivityTimerTask(), 1 * 60 * 1000, 3 * 60 * 1000);
            LogUtils.logi(TAG, StringDecryptor.decrypt(""));
        }
        if (isTimerRunning()) {
            LogUtils.logi(TAG, StringDecryptor.decrypt(""));
            // A span is already running, so only the elapsed measurement is refreshed.
            if (startTime != 0) {
                elapsedTime = getElapsedMillis();
                LogUtils.logi(TAG, StringDecryptor.decrypt("") + getElapsedSeconds() + StringDecryptor.decrypt(""));
            } else {
                String cls = ctx.getClass().getSimpleName();
                // A blacklisted activity cannot start a span; startTime stays 0 until a
                // non-blacklisted one resumes.
                if (!isBlacklisted(cls)) {
                    startTime = System.currentTimeMillis();
                    if (timer != null) {
                        timer.scheduleNext();
                    }
                    LogUtils.logi(TAG, StringDecryptor.decrypt(""));
                } else {
                    LogUtils.logw(TAG, StringDecryptor.decrypt("") + cls);
                }
            }
        }
    }

    /**
     * Counts one showing of the target activity for today and saves it at once; other activities
     * are ignored.
     */
    public void onTargetShown(Activity ctx) {
        if (!isTargetActivity(ctx)) {
            return;
        }
        updateDailyCount(true);
        saveState();
    }

    public void onActivityPaused(Activity ctx, int arg1) {
        if (!isTimerRunning()) {
            return;
        }
        // Elapsed time is refreshed on every pause while the timer exists, even if the span then
        // continues.
        elapsedTime = getElapsedMillis();
        // Only when arg1 is 0 does a pause end the span: resetFlag is set and the timer task runs
        // once, recording usage and then zeroing startTime.
        if (arg1 == 0) {
            String basename = ctx.getClass().getSimpleName();
            if (isBlacklisted(basename)) {
                LogUtils.logw(TAG, StringDecryptor.decrypt("") + ctx.getClass().getSimpleName());
                return;
            }
            LogUtils.logi(TAG, StringDecryptor.decrypt(""));
            resetFlag = true;
            timer.runOnce();
        }
        LogUtils.logi(TAG, StringDecryptor.decrypt("") + getElapsedSeconds() + StringDecryptor.decrypt(""));
    }
}
