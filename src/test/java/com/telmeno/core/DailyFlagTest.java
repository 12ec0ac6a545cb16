package com.telmeno.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.telmeno.core.adcore.core.ContextProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DailyFlagTest {

    private static String constant(String name) throws Exception {
        Field field = DailyFlag.class.getDeclaredField(name);
        field.setAccessible(true);
        return (String) field.get(null);
    }

    private static void markAt(Calendar when) throws Exception {
        ContextProvider.getApplication().getSharedPreferences(constant("PREFS_NAME"), Context.MODE_PRIVATE)
                .edit().putLong(constant("KEY_LAST_DATE"), when.getTimeInMillis()).commit();
    }

    @Test
    public void markCountsForItsOwnDayOnly() throws Exception {
        assertFalse(DailyFlag.isToday());
        DailyFlag.markToday();
        assertTrue(DailyFlag.isToday());

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        markAt(yesterday);
        assertFalse(DailyFlag.isToday());

        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        Calendar sameDateOtherMonth;
        int months = 0;
        do {
            sameDateOtherMonth = Calendar.getInstance();
            sameDateOtherMonth.add(Calendar.MONTH, --months);
        } while (sameDateOtherMonth.get(Calendar.DAY_OF_MONTH) != today);
        markAt(sameDateOtherMonth);
        assertFalse(DailyFlag.isToday());
    }
}
