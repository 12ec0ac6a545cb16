package com.telmeno.core.base.utils.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogUtilsTest {

    @After
    public void debugOff() {
        LogUtils.setDebug(false);
    }

    @Test
    public void logsOnlyInDebugAndSplitsLongMessages() {
        LogUtils.logi("gate", "off");
        assertTrue(ShadowLog.getLogsForTag("gate").isEmpty());

        LogUtils.setDebug(true);
        LogUtils.logi("gate", "x".repeat(LogUtils.MAX_LOG_CHAR_COUNT + 1));
        assertEquals(2, ShadowLog.getLogsForTag("gate").size());
        assertEquals(LogUtils.MAX_LOG_CHAR_COUNT, ShadowLog.getLogsForTag("gate").get(0).msg.length());
    }
}
