/*
 * Keeps a per-day running total of ad eCPM in MMKV and reports the converted total to the load
 * callback. onLoaded passes the loader's eCPM through dispatchEcpm to get a BigDecimal. accumulate
 * then takes the write lock, zeroes the counters when the saved day is not today, adds the value,
 * converts the total and saves the stats as JSON. The callback fires only while today equals the
 * first day ever saved under dateKey, and only when the converted total differs from the previous
 * one. One shared instance is created lazily through a holder class and restores its counters from
 * saved JSON.
 */
package com.telmeno.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.base.utils.MMKVUtils;
import com.telmeno.core.base.utils.log.LogUtils;
import com.tencent.mmkv.MMKV;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import unnamed.StringDecryptor;

public class AdEcpmTracker implements AdLoadListener {
    private static final String TAG = StringDecryptor.decrypt("");
    private static final String cacheKey = StringDecryptor.decrypt("");
    private static final String dateKey = StringDecryptor.decrypt("");
    private static final String statsKey = StringDecryptor.decrypt("");

    /**
     * Only the write lock is taken; it makes accumulate calls run one at a time, so the count,
     * total, last value and saved JSON change together.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private final SimpleDateFormat dateFormat;
    private final MMKV store;

    /**
     * Day of the last accumulate call, formatted with dateFormat; while it is null or empty,
     * isToday returns false and the next call resets the counters.
     */
    private String lastDate;
    private int showCount;
    private BigDecimal accumulatedEcpm;
    /**
     * Converted total from the previous accumulate call; the callback fires only when the new
     * converted total differs from it.
     */
    private BigDecimal lastEcpm;

    // Internal stats holder for JSON serialization
    private static class RevenueStats {
        /**
         * Saved JSON shape: lastEcpm is written to totalArpu and lastDate to dayArpu, and the
         * constructor reads them back the same way.
         */
        @JSONField(name = "currentAdShowCount")
        public int showCount;
        @JSONField(name = "accumulativeEcpm")
        public String totalEcpm;
        @JSONField(name = "accumulativeARPU")
        public String totalArpu;
        @JSONField(name = "cacheDayARPU")
        public String dayArpu;

        public static String toJson(int showCount, String totalEcpm, String totalArpu, String dayArpu) {
            RevenueStats stats = new RevenueStats();
            stats.showCount = showCount;
            stats.totalEcpm = totalEcpm;
            stats.totalArpu = totalArpu;
            stats.dayArpu = dayArpu;
            return JSON.toJSONString(stats);
        }
    }

    /**
     * Reports ad revenue with ECPM value
     * @param loaderId Loader identifier
     * @param ecpm ECPM value
     * @param callback Callback to receive formatted ECPM result
     */
    private void recordRevenue(String loaderId, double ecpm, AdLoadListener.AdLoadCallback callback) {
        // dispatchEcpm invokes the lambda synchronously, so accumulate runs on the caller's thread
        // before recordRevenue returns.
        dispatchEcpm(ecpm, (decimalEcpm) -> {
            accumulate(loaderId, callback, decimalEcpm);
        });
    }

    /**
     * Accumulates ECPM values and triggers callback on updates
     */
    private void accumulate(String loaderId, AdLoadListener.AdLoadCallback callback, BigDecimal decimalEcpm) {
        lock.writeLock().lock();
        try {
            LogUtils.logd(TAG, StringDecryptor.decrypt("") + loaderId);
            LogUtils.logd(TAG, StringDecryptor.decrypt("") + decimalEcpm);

            // Reset stats if new day
            if (!isToday(lastDate)) {
                // Runs when lastDate is missing or another day; zeroing lastEcpm too means the
                // first total of a day is compared against 0, so any non-zero total counts as a
                // change.
                showCount = 0;
                accumulatedEcpm = new BigDecimal(0);
                lastEcpm = new BigDecimal(0);
            }
            LogUtils.logd(TAG, StringDecryptor.decrypt("") + showCount);
            LogUtils.logd(TAG, StringDecryptor.decrypt("") + accumulatedEcpm.toString());
            LogUtils.logd(TAG, StringDecryptor.decrypt("") + lastEcpm.toString());
            showCount++;
            accumulatedEcpm = accumulatedEcpm.add(decimalEcpm);
            LogUtils.logd(TAG, StringDecryptor.decrypt("") + showCount);
            LogUtils.logd(TAG, StringDecryptor.decrypt("") + accumulatedEcpm.toString());

            // Accumulated eCPM * 100 / 1000, three decimals rounded up
            BigDecimal currentEcpm = accumulatedEcpm.multiply(BigDecimal.valueOf(100)).divide(BigDecimal.valueOf(1000), 3, RoundingMode.UP);
            // Example: a total of 1.2345 becomes 123.45 after multiplying and 0.12345 after
            // dividing, which rounds away from zero to 0.124; a total of 25.5 gives 2.550.
            LogUtils.logd(TAG, StringDecryptor.decrypt("") + currentEcpm.toString());

            // Called on every accumulate, so the very first call saves today under dateKey; from
            // the next day on it returns false and no callback fires.
            if(isFirstRecordedDay()) {
                LogUtils.logd(TAG, StringDecryptor.decrypt(""));
                // Only on the first recorded day: fire the callback when the value changed
                if(currentEcpm.compareTo(lastEcpm) != 0) {
                    LogUtils.logd(TAG, StringDecryptor.decrypt(""));
                    if(callback != null) {
                        // Receives the converted total as a decimal string, such as 0.124.
                        callback.onResult(currentEcpm.toString());
                    }
                }
            } else {
                LogUtils.logd(TAG, StringDecryptor.decrypt(""));
            }
            LogUtils.logd(TAG, StringDecryptor.decrypt(""));
            // Remember the latest value and today's date
            lastEcpm = currentEcpm;
            // Set to today after each call, so later calls on the same day keep adding to the same
            // totals.
            lastDate = dateFormat.format(System.currentTimeMillis());

            // Store stats
            String statsJson = RevenueStats.toJson(showCount, accumulatedEcpm.toString(), lastEcpm.toString(), lastDate);
            // The whole stats object is rewritten under statsKey on every call.
            store.putString(statsKey, statsJson);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Checks if given date string represents current day
     */
    private boolean isToday(String dateStr) {
        // Null or empty dates count as not today.
        if (TextUtils.isEmpty(dateStr)) {
            return false;
        }
        return dateStr.equals(dateFormat.format(System.currentTimeMillis()));
    }

    /**
     * Gets singleton instance
     */
    public static AdEcpmTracker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * True while today is the first recorded day; records today on the first call
     */
    private boolean isFirstRecordedDay() {
        // dateKey is written only when it is absent, so the first recorded day stays fixed from
        // then on.
        String savedDate = store.getString(dateKey, null);
        if(TextUtils.isEmpty(savedDate)) {
            store.putString(dateKey, dateFormat.format(System.currentTimeMillis()));
            return true;
        } else {
            return savedDate.equals(dateFormat.format(System.currentTimeMillis()));
        }
    }

    @Override
    public void onLoaded(AdLoader loader, AdLoadCallback callback) {
        if (loader == null) return;
        // Null loaders are ignored; otherwise the loader's id and eCPM are recorded.
        recordRevenue(loader.getLoaderId(), loader.getEcpm(), callback);
    }

    public interface DecimalCallback {
        void onDecimal(BigDecimal ecpm);
    }

    /**
     * Dispatches raw ECPM value to callback
     */
    public void dispatchEcpm(double ecpm, DecimalCallback callback) {
        // BigDecimal.valueOf goes through the double's canonical string, so 0.1 stays 0.1 instead
        // of its binary expansion.
        callback.onDecimal(BigDecimal.valueOf(ecpm));
    }

    private AdEcpmTracker() {
        // This pattern decides what counts as one day for both the reset and the first-day check.
        dateFormat = new SimpleDateFormat(StringDecryptor.decrypt(""), Locale.getDefault());
        store = MMKVUtils.mmkvWithID(StringDecryptor.decrypt(""));

        showCount = 0;
        // Restores saved counters when stats JSON exists; otherwise the checks below start both
        // totals at zero.
        String statsJson = store.getString(StringDecryptor.decrypt(""), null);
        if(!TextUtils.isEmpty(statsJson)) {
            RevenueStats stats = JSON.parseObject(statsJson, RevenueStats.class);
            if(stats != null) {
                showCount = stats.showCount;
                accumulatedEcpm = new BigDecimal(stats.totalEcpm);
                lastEcpm = new BigDecimal(stats.totalArpu);
                lastDate = stats.dayArpu;
            }
        }
        if(accumulatedEcpm == null) {
            accumulatedEcpm = new BigDecimal(0);
        }
        if(lastEcpm == null) {
            lastEcpm = new BigDecimal(0);
        }
    }

    @Override
    public void onPrepare(AdLoadCallback callback) {
    }

    @Override
    public int getPriority() {
        return 10;
    }

    private static class InstanceHolder {
        /**
         * Built on the first getInstance call; class initialization ensures it is created only
         * once, even across threads.
         */
        private static final AdEcpmTracker INSTANCE = new AdEcpmTracker();
    }
}
