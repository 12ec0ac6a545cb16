/*
 * Totals ad eCPM only for users whose attribution time is at most one day old, and reports the
 * converted total to the load callback. recordRevenue drops the event once a day has passed since
 * attribution. Otherwise it uses AdEcpmTracker's dispatchEcpm to get a BigDecimal and runs
 * accumulate under the write lock. Unlike AdEcpmTracker, the totals are never reset by day, and
 * they are saved as JSON without a date. Each instance restores its counters from MMKV when it is
 * constructed.
 */
package com.telmeno.core;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.MMKVUtils;
import com.telmeno.core.base.utils.log.LogUtils;
import com.tencent.mmkv.MMKV;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import unnamed.StringDecryptor;

public class AttributedEcpmTracker implements AdLoadListener {
    private static final String TAG = StringDecryptor.decrypt("");
    private static final String statsKey = StringDecryptor.decrypt("");

    /**
     * Only the write lock is used, so concurrent accumulate calls update the count, total and
     * saved JSON one at a time.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private final MMKV store;

    private int showCount;
    /**
     * Sum of every counted eCPM value; unlike AdEcpmTracker it is never reset by day.
     */
    private BigDecimal totalEcpm;
    private BigDecimal lastEcpm;

    // Internal stats holder for JSON serialization
    private static class AttributionStats {
        @JSONField(name = "currentAdShowCount")
        public int showCount;
        @JSONField(name = "accumulativeEcpm")
        public String totalEcpm;
        @JSONField(name = "accumulativeARPU")
        public String totalArpu;

        public static String toJson(int showCount, String totalEcpm, String totalArpu) {
            AttributionStats stats = new AttributionStats();
            stats.showCount = showCount;
            stats.totalEcpm = totalEcpm;
            stats.totalArpu = totalArpu;
            return JSON.toJSONString(stats);
        }
    }

    /**
     * Restores saved stats; when none exist, the count stays 0 and both totals start at zero.
     */
    public AttributedEcpmTracker() {
        store = MMKVUtils.mmkvWithID(StringDecryptor.decrypt(""));
        showCount = 0;

        String statsJson = store.decodeString(StringDecryptor.decrypt(""), null);
        if (!TextUtils.isEmpty(statsJson)) {
            AttributionStats stats = JSON.parseObject(statsJson, AttributionStats.class);
            if (stats != null) {
                showCount = stats.showCount;
                totalEcpm = new BigDecimal(stats.totalEcpm);
                lastEcpm = new BigDecimal(stats.totalArpu);
            }
        }
        if (totalEcpm == null) {
            totalEcpm = new BigDecimal(0);
        }
        if (lastEcpm == null) {
            lastEcpm = new BigDecimal(0);
        }
    }

    /**
     * Reports ad revenue with ECPM value
     * @param loaderId Loader identifier
     * @param ecpm ECPM value
     * @param callback Callback to receive formatted ECPM result
     */
    private void recordRevenue(String loaderId, double ecpm, AdLoadListener.AdLoadCallback callback) {
        // The service may be null; then this age check is skipped and every event is counted, but
        // accumulate never calls the callback.
        IUserService userService = ModuleService.getService(IUserService.class);
        if (userService != null) {
            long installTime = userService.getUserAttributionTime();
            long timeSinceInstall = System.currentTimeMillis() - installTime;

            // Example: attribution 2 hours ago gives 7,200,000 ms, not above 86,400,000, so the
            // event is counted; 25 hours gives 90,000,000 and the method returns.
            if (timeSinceInstall > DateUtils.DAY_IN_MILLIS) { // Attributed more than 1 day ago
                LogUtils.logd(TAG, StringDecryptor.decrypt(""));
                return;
            }
        }

        // The first call to AdEcpmTracker.getInstance() creates that singleton; the lambda runs
        // synchronously.
        AdEcpmTracker.getInstance().dispatchEcpm(ecpm, decimalEcpm -> {
            accumulate(loaderId, userService, callback, decimalEcpm);
        });
    }

    /**
     * Accumulates ECPM values and triggers callback on updates
     */
    private void accumulate(String loaderId, IUserService userService,
                            AdLoadListener.AdLoadCallback callback, BigDecimal decimalEcpm) {
        lock.writeLock().lock();
        try {
            LogUtils.logd(TAG, StringDecryptor.decrypt("") + loaderId);
            LogUtils.logd(TAG, StringDecryptor.decrypt("") + decimalEcpm);

            LogUtils.logd(TAG, StringDecryptor.decrypt("") + showCount);
            LogUtils.logd(TAG, StringDecryptor.decrypt("") + totalEcpm.toString());
            LogUtils.logd(TAG, StringDecryptor.decrypt("") + lastEcpm.toString());
            showCount++;
            totalEcpm = totalEcpm.add(decimalEcpm);
            LogUtils.logd(TAG, StringDecryptor.decrypt("") + showCount);
            LogUtils.logd(TAG, StringDecryptor.decrypt("") + totalEcpm.toString());

            // Accumulated eCPM * 100 / 1000, three decimals rounded up
            BigDecimal currentEcpm = totalEcpm.multiply(BigDecimal.valueOf(100)).divide(BigDecimal.valueOf(1000), 3, RoundingMode.UP);
            // Same conversion as AdEcpmTracker: a total of 25.5 gives 2.550.
            LogUtils.logd(TAG, StringDecryptor.decrypt("") + currentEcpm.toString());

            // The age is checked again here; with no service the stats are still updated and
            // saved, but the callback is not called.
            if (userService != null) {
                long installTime = userService.getUserAttributionTime();
                if (System.currentTimeMillis() - installTime <= DateUtils.DAY_IN_MILLIS) { // Attributed within 1 day
                    // Fire the callback when the value changed
                    if (currentEcpm.compareTo(lastEcpm) != 0) {
                        LogUtils.logd(TAG, StringDecryptor.decrypt(""));
                        if (callback != null) {
                            callback.onResult(currentEcpm.toString());
                        }
                    }
                } else {
                    LogUtils.logd(TAG, StringDecryptor.decrypt(""));
                }
            }
            LogUtils.logd(TAG, StringDecryptor.decrypt(""));
            // Update stats
            lastEcpm = currentEcpm;

            // The converted total is saved as totalArpu and read back into lastEcpm, so change
            // detection carries over across restarts.
            String statsJson = AttributionStats.toJson(showCount, totalEcpm.toString(), lastEcpm.toString());
            store.encode(statsKey, statsJson);
        } finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public void onLoaded(AdLoader loader, AdLoadCallback callback) {
        // loader is dereferenced directly, so callers must pass a non-null one.
        recordRevenue(loader.getLoaderId(), loader.getEcpm(), callback);
    }

    @Override
    public void onPrepare(AdLoadCallback callback) {
    }

    @Override
    public int getPriority() {
        return 10029;
    }
}
