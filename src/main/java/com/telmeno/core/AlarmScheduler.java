/*
 * Keeps AlarmTask entries keyed by request code and listens for the broadcasts their
 * PendingIntents fire, through a receiver registered for localAction in the constructor. On each
 * matching broadcast the receiver reads the request code from an int extra and looks up the task.
 * It drops one-shot tasks, re-arms repeating ones one interval later with
 * setExactAndAllowWhileIdle, and then invokes the task's callback. cancel removes a task from both
 * the AlarmManager and the table.
 */
package com.telmeno.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.SparseArray;

import unnamed.StringDecryptor;

public class AlarmScheduler {
    private static final String TAG = StringDecryptor.decrypt("");
    private AlarmManager alarmManager = null;
    private AlarmReceiver receiver = null;
    /**
     * Maps request code to task; cancel and the receiver look tasks up here and remove them.
     */
    private SparseArray<AlarmTask> tasks = new SparseArray<>();
    private Context context;
    private String localAction;

    public interface AlarmCallback {
        void onAlarm(int requestCode);
    }

    public AlarmScheduler(Context context, String localAction) {
        this.context = context;
        alarmManager = (AlarmManager) context.getSystemService(StringDecryptor.decrypt(""));
        receiver = new AlarmReceiver();
        this.localAction = localAction;
        registerReceiver();
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(localAction);
        context.registerReceiver(receiver, filter);
    }

    public native void c(int requestCode, long triggerAtMillis, long intervalMillis, boolean isRepeating, AlarmCallback callback);

    public void cancel(int requestCode) {
        AlarmTask task = tasks.get(requestCode);
        if (task != null) {
            // Cancels through the stored PendingIntent. A request code with no entry is ignored.
            alarmManager.cancel(task.intent);
            tasks.remove(requestCode);
        }
    }

    private class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (localAction.equals(action)) {
                // A missing extra yields -1, which finds no task unless one is stored under -1.
                int requestCode = intent.getIntExtra(StringDecryptor.decrypt(""), -1);
                AlarmTask task = tasks.get(requestCode);
                if (task != null) {
                    if (!task.repeating) {
                        tasks.remove(requestCode);
                    } else {
                        // Repeating alarms are re-armed for the next interval
                        try {
                            // Below Android M no new alarm is set, yet the repeating task stays in
                            // the table. Any exception thrown while re-arming is swallowed.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                                        System.currentTimeMillis() + task.intervalMillis, task.intent);
                            }
                        } catch (Throwable e) {}
                    }
                    // The callback runs after the table update, so calling cancel from inside
                    // onAlarm also cancels the alarm that was just re-armed.
                    task.callback.onAlarm(requestCode);
                }
            }
        }
    }

    private class AlarmTask {
        AlarmCallback callback;
        PendingIntent intent;
        boolean repeating;
        int requestCode;
        long intervalMillis;

        AlarmTask(PendingIntent intent, AlarmCallback callback, boolean repeating, int requestCode, long intervalMillis) {
            this.intent = intent;
            this.callback = callback;
            this.repeating = repeating;
            this.requestCode = requestCode;
            this.intervalMillis = intervalMillis;
        }
    }
}
