/*
 * Schedules Runnables on the main thread or in the background. Main-thread work goes through one
 * lazily created Handler on the main Looper. Delayed background work goes through a Handler on a
 * single lazily started HandlerThread, while immediate background work is handed to
 * CommonCachedExecutors. The remove methods reach only callbacks still queued in these Handlers,
 * so work passed to runInGlobalWorkThread cannot be removed here.
 */
package com.telmeno.core.base.utils.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import unnamed.StringDecryptor;

public class ThreadUtils {
    private static Handler uiHandler;
    private static Handler workHandler;
    private static HandlerThread workThread;

    private static synchronized void initUiHandler() {
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
    }

    private static void initWorkHandler() {
        if (workHandler == null) {
            synchronized (ThreadUtils.class) {
                if (workHandler == null) {
                    // The HandlerThread is started once and never quit, so its Looper lives for
                    // the rest of the process.
                    workThread = new HandlerThread(StringDecryptor.decrypt(""));
                    workThread.start();
                    workHandler = new Handler(workThread.getLooper());
                }
            }
        }
    }

    /**
     * Does nothing if no delayed background task was ever posted, since only
     * runInGlobalWorkThreadDelay creates the work Handler.
     */
    public static void removeFromGlobalWorkThread(Runnable runnable) {
        if (runnable != null && workHandler != null) {
            workHandler.removeCallbacks(runnable);
        }
    }

    public static void removeFromUiThread(Runnable runnable) {
        if (runnable != null && uiHandler != null) {
            uiHandler.removeCallbacks(runnable);
        }
    }

    public static void runInGlobalWorkThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        CommonCachedExecutors.runInThread(runnable);
    }

    public static void runInGlobalWorkThreadDelay(Runnable runnable, long delay) {
        if (runnable == null) {
            return;
        }
        initWorkHandler();
        workHandler.postDelayed(runnable, delay);
    }

    /**
     * 在UI线程中执行函数
     *
     * @param runnable 待执行的函数
     * @param async    当在UI线程中调用此函数时，是否异步执行
     */
    public static void runInUIThread(Runnable runnable, boolean async) {
        if (runnable == null) {
            return;
        }
        if (uiHandler == null) {
            synchronized (ThreadUtils.class) {
                if (uiHandler == null) {
                    uiHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        // Runs inline only when already on the main thread and async is false. Every other case is
        // posted, so the caller returns before the Runnable runs.
        if (Looper.myLooper() == Looper.getMainLooper() && !async) {
            runnable.run();
        } else {
            uiHandler.post(runnable);
        }
    }

    /**
     * delayMillis counts from the moment of posting, on the same main-thread Handler used by
     * runInUIThread.
     */
    public static void runInUIThreadDelayed(Runnable runnable, long delayMillis) {
        if (runnable == null) {
            return;
        }
        initUiHandler();
        uiHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * 在UI线程中执行函数
     *
     * @param runnable 待执行的函数
     */
    public static void runInUIThread(Runnable runnable) {
        // Defaults to async, so even a call made on the main thread is posted rather than run
        // inline.
        runInUIThread(runnable, true);

    }
}
