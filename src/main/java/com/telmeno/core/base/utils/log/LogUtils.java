/*
 * Wraps android.util.Log so that output appears only when debug mode is on through setDebug and
 * LogManagement does not report the tag as disabled. Each entry point first checks isLoggable on
 * the caller's raw tag. It then normalizes the tag with buildTag and drops null messages, and the
 * debug, verbose and info calls split long text into 4000-character pieces. Some error and info
 * calls can also hand a line to FileUtil for a background write to the shared log test file.
 * saveLocal hands out a WriteLogger for a file the caller chooses.
 */
package com.telmeno.core.base.utils.log;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.telmeno.core.base.common.BaseConstants;
import com.telmeno.core.base.log.LogManagement;
import com.telmeno.core.base.utils.FileUtil;

import unnamed.StringDecryptor;

public class LogUtils {
    /**
     * Length of each piece the splitting loops hand to Log; a 9000-character message goes out as
     * 4000, 4000 and 1000 characters.
     */
    public static final int MAX_LOG_CHAR_COUNT = 4000;
    private static final String logPrefix = StringDecryptor.decrypt("");
    /**
     * Starts false, so nothing is logged until setDebug(true) is called.
     */
    private static boolean debugEnabled = false;;

    /**
     * A null or empty tag gets a fixed decoded default, and a tag already starting with logPrefix
     * is returned unchanged. Any other tag gets a decoded string put in front of it.
     */
    private static String buildTag(String tag) {
        if(TextUtils.isEmpty(tag)){
            return StringDecryptor.decrypt("");
        }
        if(tag.startsWith(logPrefix)){
            return tag;
        }else{
            return StringDecryptor.decrypt("") + tag;
        }
    }

    public static boolean isLogEnable() {
        return debugEnabled;
    }

    public static void setDebug(boolean debug) {
        debugEnabled = debug;
    }

    /**
     * Short-circuits to false when debug is off, so LogManagement is consulted only in debug mode.
     */
    private static boolean isLoggable(String tag){
        return debugEnabled?!LogManagement.getInstance().isDisEnable(tag):false;
    }


    /**
     * 返回一个把内容写入本地文件的日志器.
     *
     * @param fileName 文件名，为空时使用默认文件名
     */
    public static WriteLogger saveLocal(@Nullable String fileName) {
        return new WriteLogger(fileName);
    }


    public static void logd(String tag, String msg) {
        if (isLoggable(tag)) {
            tag = buildTag(tag);
            if (msg == null){
                return;
            }
            // Each pass prints the first 4000 characters and keeps the rest until at most 4000
            // remain; the final call below prints that remainder, even one exactly 4000 long.
            if (msg.length() > MAX_LOG_CHAR_COUNT) {
                while (msg.length() > MAX_LOG_CHAR_COUNT) {
                    Log.d(tag,  msg.substring(0,MAX_LOG_CHAR_COUNT));
                    msg = msg.substring(MAX_LOG_CHAR_COUNT);
                }
            }
            Log.d(tag, msg);
        }
    }
    /**
     * Unlike the two-argument form, this one does not split the message.
     */
    public static void logd(String tag, String msg, Throwable throwable) {
        if (isLoggable(tag)) {
            tag = buildTag(tag);
            if (msg == null){
                return;
            }
            Log.d(tag, msg, throwable);
        }
    }
    public static void loge(String tag, String msg) {
        loge(tag, msg,false);
    }

    /**
     * Writes to logcat first. With writeToTxt, the same line is wrapped with decoded separators,
     * ended by CRLF and handed to FileUtil for a background write to
     * BaseConstants.Path.LOG_TEST_FILE.
     */
    public static void loge(String tag, String msg, boolean writeToTxt) {
        if (isLoggable(tag)) {
            tag = buildTag(tag);
            if (msg == null){
                return;
            }
            Log.e(tag, msg);
            if (writeToTxt) {
                StringBuilder sb = new StringBuilder();
                sb.append(StringDecryptor.decrypt("")).append(tag).append(StringDecryptor.decrypt(""))
                        .append(msg)
                        .append("\r\n");
                FileUtil.writeStringToSDInBackground(BaseConstants.Path.LOG_TEST_FILE, sb.toString());
            }
        }
    }

    /**
     * A throwable with no message has its stack trace printed to standard error instead of logcat.
     * Otherwise its message goes to loge, which checks isLoggable again and applies buildTag.
     */
    public static void loge(String tag, Throwable throwable) {
        if(isLoggable(tag)){
            String msg = throwable.getMessage();
            if(msg == null){
                throwable.printStackTrace();
            }else{
                loge(tag,msg);
            }
        }

    }

    public static void logv(String tag, String msg) {
        if (isLoggable(tag)) {
            tag = buildTag(tag);

            if(msg == null){
                return;
            }
            if (msg.length() > MAX_LOG_CHAR_COUNT) {
                while (msg.length() > MAX_LOG_CHAR_COUNT) {
                    Log.v(tag,  msg.substring(0,MAX_LOG_CHAR_COUNT));
                    msg = msg.substring(MAX_LOG_CHAR_COUNT);
                }

            }
            Log.v(tag, msg);
        }
    }
    public static void logi(String tag, String msg) {
        logi(tag, msg,false);
    }

    public static void logi(String tag, String msg, boolean writeToTxt) {
        if (isLoggable(tag)) {
            tag = buildTag(tag);
            if(msg == null){
                return;
            }
            if (msg.length() > MAX_LOG_CHAR_COUNT) {
                while (msg.length() > MAX_LOG_CHAR_COUNT) {
                    Log.i(tag,  msg.substring(0,MAX_LOG_CHAR_COUNT));
                    msg = msg.substring(MAX_LOG_CHAR_COUNT);
                }
            }
            Log.i(tag, msg);

            if (writeToTxt) {
                StringBuilder sb = new StringBuilder();
                sb.append(StringDecryptor.decrypt("")).append(tag).append(StringDecryptor.decrypt(""))
                        .append(msg)
                        .append("\r\n");
                FileUtil.writeStringToSDInBackground(BaseConstants.Path.LOG_TEST_FILE, sb.toString());
            }
        }
    }

    /**
     * Warnings are neither split nor written to a file.
     */
    public static void logw(String tag, String msg) {
        if (isLoggable(tag)) {
            tag = buildTag(tag);
            if(msg == null){
                return;
            }
            Log.w(tag, msg);

        }
    }

}
