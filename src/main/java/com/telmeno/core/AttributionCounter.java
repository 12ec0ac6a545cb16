/*
 * A CounterSource that counts preload calls made within one day of the user's attribution time and
 * keeps the running count in an MMKV store. The count is loaded once in the constructor. Each
 * preload then increments it under a write lock, reports it as a string through the callback and
 * writes it back. queryPrice does nothing.
 */
package com.telmeno.core;

import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.MMKVUtils;
import com.telmeno.core.base.utils.log.LogUtils;
import com.tencent.mmkv.MMKV;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import unnamed.StringDecryptor;

public class AttributionCounter implements CounterSource{
    private static final String TAG = StringDecryptor.decrypt("");
    private static final String KEY_B = StringDecryptor.decrypt("");
    private static final String KEY_COUNT = StringDecryptor.decrypt("");
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private final MMKV store;
    private int count;

    public AttributionCounter() {
        store = MMKVUtils.mmkvWithID(StringDecryptor.decrypt(""));
        count = store.getInt(StringDecryptor.decrypt(""), 0);
    }

    @Override
    public int getPriority() {
        return 10030;
    }

    @Override
    public void queryPrice(AdLoader loader, CounterSource.PriceCallback callback) {

    }

    @Override
    public void preload(CounterSource.PriceCallback callback) {
        // If no IUserService is registered, the one-day limit is skipped and counting proceeds.
        IUserService service = ModuleService.getService(IUserService.class);

        if (service != null) {
            long time = service.getUserAttributionTime();
            // Counting stops one day after attribution
            if (System.currentTimeMillis() - time > 24 * 60 * 60 * 1000) {
                LogUtils.logd( TAG, StringDecryptor.decrypt(""));
                return;
            }
        }

        // The write lock serializes the increment, callback and save, so concurrent preloads each
        // report a distinct value. The callback runs while the lock is held.
        lock.writeLock().lock();
        try {
            count += 1;
            LogUtils.logd(TAG, StringDecryptor.decrypt("") + count);
            callback.onPrice(String.valueOf(count));
            // The save comes after the callback, so an exception in the callback skips the save
            // while the in-memory count has already grown.
            store.encode(KEY_COUNT, count);
        } finally {
            lock.writeLock().unlock();
        }
    }
}
