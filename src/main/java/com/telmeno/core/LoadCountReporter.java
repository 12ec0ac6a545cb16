/*
 * Load listener that counts loads of ad types 4 and 6, starting from a count read from an MMKV
 * store. Each counted load, under a write lock, increments the count, logs it, returns the new
 * count through the callback as text and writes it to the store.
 */
package com.telmeno.core;

import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.base.utils.MMKVUtils;
import com.telmeno.core.base.utils.log.LogUtils;
import com.tencent.mmkv.MMKV;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import unnamed.StringDecryptor;

public class LoadCountReporter implements AdLoadListener {
    /**
     * The write lock makes increment, callback and store write one step, so two loads on different
     * threads get distinct counts, for example 3 and 4, never 4 twice.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private static final String TAG = StringDecryptor.decrypt("");
    private static final String REPORT_TYPE = StringDecryptor.decrypt("");
    private static final String KEY_REPORT_COUNT_LAST = StringDecryptor.decrypt("");

    private final MMKV store;
    private int loadCount;

    public LoadCountReporter() {
        store = MMKVUtils.mmkvWithID(StringDecryptor.decrypt(""));
        // The count starts at 0 when the store holds no value under the key read here.
        loadCount = store.getInt(StringDecryptor.decrypt(""), 0);
    }

    @Override
    public int getPriority() {
        return 5;
    }

    @Override
    public void onPrepare(AdLoadCallback callback) {

    }

    @Override
    public void onLoaded(AdLoader loader, AdLoadCallback callback) {
        if (loader == null) {
            return;
        }
        int adType = loader.getAdType();
        if (adType != 4 && adType != 6) {
            return;
        }

        String channelAdName;
        lock.writeLock().lock();
        try {
            loadCount++;
            channelAdName = loader.getChannelAdName();

            LogUtils.logd(TAG, StringDecryptor.decrypt("") + channelAdName);
            LogUtils.logd(TAG, StringDecryptor.decrypt("") + loadCount);

            // The callback runs inside the lock, before the new count is written to the store.
            callback.onResult(String.valueOf(loadCount));

            store.encode(KEY_REPORT_COUNT_LAST, loadCount);

        } finally {
            lock.writeLock().unlock();
        }
    }
}
