/*
 * Formats an error as the method, a colon and the message, and logs it under the tag; logException
 * logs that line and then the throwable.
 */
package unnamed;

import com.telmeno.core.base.utils.log.LogUtils;

/**
 * Error log of the uROI ad statistics: each entry names the method it comes from.
 */
public class AdStatsLog {

    public static void logError(String tag, String method, String msg) {
        LogUtils.loge(tag, method + ": " + msg);
    }

    public static void logException(String tag, String method, String msg, Throwable t) {
        logError(tag, method, msg);
        LogUtils.loge(tag, t);
    }
}
