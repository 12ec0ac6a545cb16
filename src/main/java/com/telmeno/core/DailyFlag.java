/*
 * Records, in private SharedPreferences, the time markToday was last called, and lets isToday test
 * whether that time falls on the current calendar day. Without an Application from
 * ContextProvider, isToday returns false and markToday skips the write.
 */
package com.telmeno.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.telmeno.core.adcore.core.ContextProvider;

import java.util.Calendar;

import unnamed.StringDecryptor;

public class DailyFlag {

    private final static String PREFS_NAME = StringDecryptor.decrypt("");
    private final static String KEY_LAST_DATE = StringDecryptor.decrypt("");

    public static boolean isToday() {
        boolean hasToday = false;
        Application application = ContextProvider.getApplication();
        if(application!= null) {
            SharedPreferences sp = ContextProvider.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            long lastTimeStamp = sp.getLong(KEY_LAST_DATE, 0L);
            // 0 is also the default when nothing was stored, so a fresh install reads as never
            // marked.
            if(lastTimeStamp == 0) {
                return false;
            }
            Calendar lastCal = Calendar.getInstance();
            lastCal.setTimeInMillis(lastTimeStamp);
            Calendar now = Calendar.getInstance();
            // Both calendars use the default time zone and are compared by year and day of year,
            // so 23:59 and 00:01 the next morning count as different days.
            hasToday = now.get(Calendar.YEAR) == lastCal.get(Calendar.YEAR)
                    && now.get(Calendar.DAY_OF_YEAR) == lastCal.get(Calendar.DAY_OF_YEAR);
        }
        return hasToday;
    }

    public static void markToday() {
        if(ContextProvider.getApplication()!= null) {
            long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
            SharedPreferences sp = ContextProvider.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            sp.edit().putLong(KEY_LAST_DATE, currentTimeMillis).apply();
        }
    }

}
