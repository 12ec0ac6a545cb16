/*
 * Writes timestamped messages to the Android log when ContextProvider reports debug mode, and to a
 * local file when the settings enable local logging. It also runs a repeating alarm through one
 * static AlarmScheduler. startTimer cancels action 4 before scheduling it again. Each firing
 * refreshes ConfigManager, uploads an empty JSONObject through StatisticsReporter, calls the
 * startup hook and logs a line.
 */
package com.telmeno.core;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.telmeno.core.adcore.core.ContextProvider;
import com.telmeno.core.base.utils.log.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

import unnamed.StringDecryptor;

public class AppLogger {

    private final static String logFileName = StringDecryptor.decrypt("");
    /**
     * Fetched from AlarmSchedulerRegistry only on the first startTimer call and kept for the life
     * of the process; later calls reuse it and cancel its action 4 first.
     */
    private static AlarmScheduler countdownTimer = null;
    
    public static String getTimestamp() {
        Date dateNow = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat(StringDecryptor.decrypt(""));
        return formatter.format(dateNow);
    }

    static void onAppStart(Context context) {
        onStartup(context);
    }

    static void logLine(String msg) {
        log(msg);
    }

    public static void startTimer() {
        if(countdownTimer != null) {
            countdownTimer.cancel(4);
        } else {
            countdownTimer = AlarmSchedulerRegistry.getInstance(ContextProvider.getApplication()).getScheduler(StringDecryptor.decrypt(""));
        }
        log(getTimestamp()+ StringDecryptor.decrypt(""));
        // 5*60*1000L is 300000 ms (five minutes) and 25*60*1000L is 1500000 ms (25 minutes);
        // action id 4 is the same id cancelled above.
        countdownTimer.c(4, 5*60*1000L, 25 * 60 * 1000L,true, new AlarmScheduler.AlarmCallback() {
            @Override
            public void onAlarm(int actionId) {
                Application application = ContextProvider.getApplication();
                // The refresh, upload and startup hook run only when an Application exists, but
                // the log line after this block is written even when it is null.
                if (application != null) {
                    ConfigManager.getInstance().refresh();
                    JSONObject jsonObject = new JSONObject();
                    StatisticsReporter.uploadRaw(StringDecryptor.decrypt(""),jsonObject);
                    onAppStart(application);
                }
                logLine(getTimestamp() + StringDecryptor.decrypt(""));
            }
        });
    }

    private static void onStartup(Context context) {
    }

    private static void log(String msg) {
        if (ContextProvider.isDebugMode()) {
            Log.i(StringDecryptor.decrypt(""), msg);
        }
        // Null settings count as local logging disabled, so no file is written.
        if(ContextProvider.getSettings() != null ? ContextProvider.getSettings().isLocalLogEnabled() : false){
            LogUtils.saveLocal(logFileName).writeContent(msg);
        }
    }

}
