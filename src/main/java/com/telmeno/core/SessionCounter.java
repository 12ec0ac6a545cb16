package com.telmeno.core;

import com.telmeno.core.base.utils.MMKVUtils;
import com.telmeno.core.base.utils.log.LogUtils;
import com.tencent.mmkv.MMKV;

import java.util.concurrent.atomic.AtomicLong;

import unnamed.StringDecryptor;

public final class SessionCounter {
    private static final String TAG = StringDecryptor.decrypt("");
    private final AtomicLong counter = new AtomicLong(0);

    /**
     * Provides access to the singleton instance using the holder pattern
     */
    public static SessionCounter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Retrieves the persisted session count
     */
    public long getCount() {
        String logMsg = StringDecryptor.decrypt("") + counter;
        LogUtils.logd(StringDecryptor.decrypt(""), logMsg);
        return counter.get();
    }

    /**
     * Private constructor to enforce singleton pattern
     */
    private SessionCounter() {
        MMKV storage = MMKVUtils.mmkvWithID(StringDecryptor.decrypt(""));
        counter.set(storage.decodeLong(StringDecryptor.decrypt(""), 0L));
    }

    /**
     * Holder class for lazy initialization and thread safety
     */
    private static class InstanceHolder {
        private static final SessionCounter INSTANCE = new SessionCounter();
    }
}
