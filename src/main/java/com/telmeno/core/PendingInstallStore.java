/*
 * A singleton that tracks apps whose ad was clicked but not yet installed, keyed by package name,
 * so the install can be reported once it appears. register, gated by isInstallMonitorEnabled,
 * stores an AppClickRecord with the click time and the ad bean as JSON, unless the package is
 * already installed. It then calls scheduleCheck, which starts a HandlerThread on first use and
 * posts checkPending at once. checkPending drops expired records, uploads an install-flagged
 * StatisticsAdBean for each newly installed package, saves the map to MMKV on an executor, and
 * reposts itself every 60 s while records remain. The constructor reloads the saved map, and
 * resume restarts checking for it.
 */
package com.telmeno.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.telmeno.core.adcore.ad.statistics.bean.StatisticsAdBean;
import com.telmeno.core.adcore.core.ContextProvider;
import com.telmeno.core.base.utils.MMKVUtils;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.CommonCachedExecutors;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.StringDecryptor;

public class PendingInstallStore {
    private static final String TAG = StringDecryptor.decrypt("");
    private static final String storageKey = StringDecryptor.decrypt("");
    private static final String firstKey = StringDecryptor.decrypt("");
    /**
     * A ConcurrentHashMap, because callers of register add entries while the worker thread
     * iterates and removes. Its weakly consistent iterator tolerates puts made during
     * checkPending.
     */
    private final Map<String, AppClickRecord> pendingApps;
    private DelayedTaskThread worker;
    private final MMKV store;

    private static class SingletonHolder {
        private static final PendingInstallStore INSTANCE = new PendingInstallStore();
    }

    private static class DelayedTaskThread extends HandlerThread {
        private Handler handler;
        private final Runnable task;

        public DelayedTaskThread(Runnable task) {
            super(StringDecryptor.decrypt(""));
            this.task = task;
        }

        private void startThread() {
            start();
            // getLooper blocks until the started thread has prepared its looper, so the Handler is
            // bound to the worker thread.
            if (this.handler == null) {
                handler = new Handler(getLooper());
            }
        }

        private void postTask(long delay) {
            // Removing everything first keeps at most one checkPending pending. A register made
            // during a 60 s wait replaces that wait with an immediate check.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(task, delay);
        }
    }

    public static PendingInstallStore getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void trackInstall(AppInstallInfo info) {
        AppClickRecord record = new AppClickRecord();
        String packageName = info.getPackageName();

        // Packages already installed at click time are not recorded, so an install is reported
        // only for apps that appear after the click.
        if(AppUtils.isAppInstalled(packageName)) {
            String logMsg = packageName+StringDecryptor.decrypt("");
            LogUtils.logi(TAG,logMsg);
            return;
        }

        record.setAdAppPackageName(packageName);
        record.setClickTime(info.getClickTime());
        record.setAdTag(GsonUtils.toJson(info.adBean));
        // A second click on the same package overwrites the earlier record, resetting its click
        // time and ad bean.
        pendingApps.put(packageName, record);

        scheduleCheck();
    }

    private void checkPending() {
        if (pendingApps.isEmpty()) {
            LogUtils.logi(TAG,StringDecryptor.decrypt(""));
            return;
        }

        LogUtils.logi(TAG,StringDecryptor.decrypt(""));
        if(ContextProvider.isDebugMode()){
            LogUtils.logi(TAG,StringDecryptor.decrypt("")+pendingApps);
        }
        Iterator<String> it = pendingApps.keySet().iterator();
        // Removals are collected here and applied after the loop instead of through the iterator.
        ArrayList<String> removeJobToken = new ArrayList<>();
        while (it.hasNext()){
            String packageName = it.next();
            // Expired records are removed without any upload.
            if(pendingApps.get(packageName).isExpired()) {
                String logMsg = packageName+StringDecryptor.decrypt("");
                LogUtils.logi(TAG,logMsg);
                removeJobToken.add(packageName);
                continue;
            }

            if(AppUtils.isAppInstalled(packageName)) {
                String logMsg = packageName+StringDecryptor.decrypt("");
                LogUtils.logi(TAG,logMsg);
                String adTag = pendingApps.get(packageName).getAdTag();
                // A record with no ad tag is still removed, but nothing is uploaded for it.
                if( null != adTag) {
                    StatisticsAdBean adBean = GsonUtils.fromJson(adTag, StatisticsAdBean.class);
                    adBean.setInstall(true);
                    StatisticsManager.uploadAdClick(adBean);
                }
                removeJobToken.add(packageName);
            }else {
                String logMsg = packageName+StringDecryptor.decrypt("");
                LogUtils.logi(TAG,logMsg);
            }
        }

        for(String token : removeJobToken) {
            pendingApps.remove(token);
        }

        // Saved after every check, even when nothing was removed, and off the worker thread.
        persistAsync();

        if(!pendingApps.isEmpty()) {
            LogUtils.logi(TAG,StringDecryptor.decrypt(""));
            // checkPending runs on the worker thread, so this repost keeps polling once a minute
            // until every record is either installed or expired.
            worker.postTask(60000L);
        } else {
            LogUtils.logi(TAG,StringDecryptor.decrypt(""));
        }
    }

    private void persist() {
        store.encode(storageKey, GsonUtils.toJson(pendingApps));
    }

    private void scheduleCheck() {
        if (worker == null) {
            worker = new DelayedTaskThread(this::checkPending);
            worker.startThread();
        }
        if (!pendingApps.isEmpty()) {
            LogUtils.logi(TAG,StringDecryptor.decrypt(""));
            worker.postTask(0L);
        }
    }

    private void persistAsync() {
        CommonCachedExecutors.getInstance().execute(this::persist);
    }

    public void resume() {
        if(!ContextProvider.getInstance().isInstallMonitorEnabled()) {
            LogUtils.logi(TAG,StringDecryptor.decrypt(""));
            return;
        }

        if (pendingApps.isEmpty()) {
            LogUtils.logi(TAG,StringDecryptor.decrypt(""));
            return;
        }

        scheduleCheck();
    }

    public void register(AppInstallInfo info) {
        if(!ContextProvider.getInstance().isInstallMonitorEnabled()) {
            LogUtils.logi(TAG,StringDecryptor.decrypt(""));
            return;
        }

        if(null == info){
            return;
        }

        trackInstall(info);
    }

    private PendingInstallStore() {
        pendingApps = new ConcurrentHashMap<>();
        store = MMKVUtils.mmkvWithID(StringDecryptor.decrypt(""));

        // Restored records are not checked until resume or register calls scheduleCheck.
        String json = store.decodeString(StringDecryptor.decrypt(""));
        if (!TextUtils.isEmpty(json)) {
            Map<String, AppClickRecord> map = GsonUtils.fromJson(json,
                    new TypeToken<Map<String, AppClickRecord>>(){}.getType());
            if (map != null) {
                pendingApps.putAll(map);
            }
        }
    }
}
