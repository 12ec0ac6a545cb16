/*
 * Runs a task repeatedly through a Handler. The first run waits intervalMs and later runs wait
 * delayMs, until a flag saved in shared preferences records that a first run has happened; after
 * that every start waits delayMs. start stores the task and schedules it, stop removes pending
 * runs, and runOnce runs the task at once and sets the flag. All calls must come after start,
 * because task is only set there.
 */
package com.telmeno.core;

import android.os.Handler;
import android.os.Message;

import com.telmeno.core.adcore.core.ContextProvider;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.sp.SharePrefenceUtils;

import unnamed.StringDecryptor;

class RepeatTask {
    private Handler handler;
    private Runnable task;
    private long intervalMs;
    private long delayMs;
    private boolean done;
    private boolean idle;
    private SharePrefenceUtils prefs;


    public RepeatTask() {
        // The no-argument Handler binds to the looper of the constructing thread, so RepeatTask
        // must be created on a thread that has one.
        handler = new RepeatHandler();
        prefs = new SharePrefenceUtils(ContextProvider.getContext(), StringDecryptor.decrypt(""));
        done = prefs.getBoolean(StringDecryptor.decrypt(""), false);
        // idle starts true so that the first scheduleNext posts a message.
        idle = true;
    }

    private void markDone() {
        done = true;
        prefs.putBoolean(StringDecryptor.decrypt(""),true);
        LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    }


    /**
     * Stopping first keeps a pending run from firing right after this one. After runOnce nothing
     * is scheduled until start or scheduleNext is called again.
     */
    void runOnce() {
        stop();
        task.run();
        if (!done) {
            markDone();
        }
    }

    void start(Runnable task, long intervalMs, long delayMs) {
        this.task = task;
        this.intervalMs = intervalMs;
        this.delayMs = delayMs;
        scheduleNext();
    }

    void stop() {
        // Only pending runs (message 3) are removed; a message 1 or 2 still in the queue posts a
        // new run when it is handled.
        handler.removeMessages(3);
        LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        idle = true;
    }

    void scheduleNext() {
        // Only an idle task posts a message, so a second scheduleNext before stop does not start a
        // second chain.
        if (idle) {
            if (!done) {
                handler.sendEmptyMessage(1);
            } else {
                handler.sendEmptyMessage(2);
            }
        }
        LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        idle = false;
    }

    // 0: restart the cycle, 1: first run after the interval, 2: run after the delay, 3: run the task and repeat
    private class RepeatHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    // Replaces any pending run with a new one after delayMs.
                    removeMessages(3);
                    sendEmptyMessageDelayed(3, delayMs);
                }
                break;
                case 1: {
                    Message m = Message.obtain();
                    m.what = 3;
                    // arg1 tags the first run with the interval so that case 3 can recognise it.
                    // For example, intervalMs 5000 gives arg1 5000, while runs posted from cases
                    // 0, 2 and 3 carry arg1 0 and so never mark the flag.
                    m.arg1 = (int) intervalMs;
                    sendMessageDelayed(m, intervalMs);
                }
                break;
                case 2: {
                    sendEmptyMessageDelayed(3, delayMs);
                }
                break;
                case 3: {
                    task.run();
                    if(msg.arg1 == intervalMs) {
                        markDone();
                    }
                    // Each run posts the next one after delayMs, so the chain continues until stop
                    // removes it.
                    sendEmptyMessageDelayed(3, delayMs);

                }
                break;
            }

        }
    }
}
