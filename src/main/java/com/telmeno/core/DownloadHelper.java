/*
 * Enqueues downloads with the system DownloadManager, opens the installer for each finished file,
 * and can launch a package once it is installed. enqueueDownload moves the work to a new thread.
 * There, startDownload records each download id against a task name in taskNameById and
 * pendingTaskNames, and optionally in autoLaunchTaskNames. The constructor registers two receivers
 * that drive the rest: the completion receiver finds the local file, starts installation and
 * removes the task from the pending list, while the package receiver launches matching packages.
 * When both lists are empty, release unregisters the receivers, clears all state and drops the
 * singleton, so the next getInstance builds a fresh helper.
 */
package com.telmeno.core;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.telmeno.core.base.common.BaseConstants;
import com.telmeno.core.base.utils.device.AppUtils;
import com.telmeno.core.base.utils.toast.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.StringDecryptor;

public class DownloadHelper {

    private DownloadManager downloadManager;
    private Context appContext;
    private BroadcastReceiver installReceiver;
    private BroadcastReceiver downloadCompleteReceiver;
    /**
     * Names still waiting for a completion broadcast; a download enqueued without a task name is
     * tracked by its id as a string.
     */
    private List<String> pendingTaskNames;
    /**
     * Matched against the package name from the install broadcast, so auto launch fires only when
     * a task name equals the installed package's name.
     */
    private List<String> autoLaunchTaskNames;
    /**
     * Maps DownloadManager ids back to the entry in pendingTaskNames so the completion receiver
     * can remove it; entries are only dropped by release.
     */
    private ConcurrentHashMap<Long, String> taskNameById;

    /**
     * Volatile for the double-checked locking in getInstance; release sets it back to null.
     */
    private static volatile DownloadHelper instance = null;

    private DownloadHelper(Context context) {
        // Holds the application context, so the singleton and its receivers keep no Activity
        // alive.
        appContext = context.getApplicationContext();
        pendingTaskNames = Collections.synchronizedList(new ArrayList<>());
        autoLaunchTaskNames = Collections.synchronizedList(new ArrayList<>());
        taskNameById = new ConcurrentHashMap<>();
        registerReceivers();
    }


    public static DownloadHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadHelper.class) {
                if (instance == null) {
                    instance = new DownloadHelper(context);
                }
            }
        }
        return instance;
    }


    private void releaseIfIdle() {
        // Tasks waiting to auto launch keep the helper alive after their download completes, until
        // the package is installed.
        if (autoLaunchTaskNames.isEmpty() && pendingTaskNames.isEmpty()) {
            release();
        }
    }

    /**
     * Returns at once; the enqueue and any failure toast happen on the new thread, with the toast
     * posted to the main looper.
     */
    public void enqueueDownload(final String fileName, final String url, final String taskName, final boolean autoLaunch) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                startDownload(fileName, url, taskName, autoLaunch);
            }
        }).start();
    }

    private void startDownload(final String fileName, final String url, final String taskName, boolean autoLaunch) {
        // Created lazily here; the completion receiver also uses this field, which is set before
        // the first enqueue and so before any completion it handles.
        if (downloadManager == null) {
            downloadManager = (DownloadManager) appContext.getSystemService(StringDecryptor.decrypt(""));
        }
        try {
            Uri downloadUri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(downloadUri);

            // A null fileName falls back to the current time in milliseconds; either way the
            // suffix below is appended when missing.
            String name = fileName == null ? String.valueOf(System.currentTimeMillis()) : fileName;
            if (!name.endsWith(StringDecryptor.decrypt(""))) {
                name += StringDecryptor.decrypt("");
            }
            //download directory
            request.setDestinationInExternalPublicDir(BaseConstants.Path.DOWNLOAD_APP_PATH, name);
            request.setDescription((fileName != null ? fileName : "") + StringDecryptor.decrypt(""));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setMimeType(StringDecryptor.decrypt(""));
            request.allowScanningByMediaScanner();
            request.setVisibleInDownloadsUi(true);
            long downloadId = downloadManager.enqueue(request);
            // Duplicate task names add a second list entry, and each completion removes only one
            // occurrence.
            if (!TextUtils.isEmpty(taskName)) {
                taskNameById.put(downloadId, taskName);
                pendingTaskNames.add(taskName);
                if (autoLaunch) {
                    autoLaunchTaskNames.add(taskName);
                }
            } else {
                taskNameById.put(downloadId, String.valueOf(downloadId));
                pendingTaskNames.add(String.valueOf(downloadId));
            }
        } catch (Exception ex) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.makeText(appContext, fileName + StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    private void registerReceivers() {
        installReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(StringDecryptor.decrypt(""))) {
                    String pkgName = intent.getData().getSchemeSpecificPart();
                    // The entry is removed after launching, so each auto launch entry triggers at
                    // most one launch.
                    if (autoLaunchTaskNames.contains(pkgName)) {
                        AppUtils.launchApp(context, pkgName);
                        autoLaunchTaskNames.remove(pkgName);
                        releaseIfIdle();
                    }
                }

            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecryptor.decrypt(""));
        intentFilter.addDataScheme(StringDecryptor.decrypt(""));
        appContext.registerReceiver(installReceiver, intentFilter);

        downloadCompleteReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(StringDecryptor.decrypt(""))) {
                    // With the -1 default, the query finds no row, apkPath stays null and no
                    // installer opens.
                    long downloadId = intent.getLongExtra(StringDecryptor.decrypt(""), -1L);
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    Cursor c = null;
                    String apkPath = null;
                    try {
                        c = downloadManager.query(query);
                        if (c.moveToFirst()) {
                            // Above API 23 the column holds a URI, otherwise a plain path.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                                String uri = c.getString(c.getColumnIndex(StringDecryptor.decrypt("")));
                                if (uri != null) {
                                    apkPath = Uri.parse(uri).getPath();
                                }
                            } else {
                                apkPath = c.getString(c.getColumnIndex(StringDecryptor.decrypt("")));
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        if (c != null) {
                            c.close();
                        }
                    }
                    // The task leaves the pending list whether or not a file path was found, so a
                    // failed download still lets release happen.
                    if (apkPath != null) {
                        AppUtils.gotoInstall(appContext, new File(apkPath));
                    }
                    String taskName = taskNameById.get(downloadId);
                    pendingTaskNames.remove(taskName);
                    releaseIfIdle();
                }
            }
        };

        appContext.registerReceiver(downloadCompleteReceiver, new IntentFilter(StringDecryptor.decrypt("")));

    }

    private void release() {
        // Resetting instance at the end lets getInstance construct a new helper that registers
        // fresh receivers.
        appContext.unregisterReceiver(installReceiver);
        appContext.unregisterReceiver(downloadCompleteReceiver);
        pendingTaskNames.clear();
        autoLaunchTaskNames.clear();
        taskNameById.clear();
        instance = null;
    }

}
