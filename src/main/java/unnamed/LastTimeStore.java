/*
 * Keeps one timestamp both in memory and in shared preferences, writing both on set.
 */
package unnamed;

import com.telmeno.core.adcore.core.ContextProvider;
import com.telmeno.core.base.utils.sp.SharePrefenceUtils;

/**
 * 保存一个时间戳；内存中的值超过间隔后从本地存储重新读取
 */
public class LastTimeStore {

    private final SharePrefenceUtils prefs;
    private long lastTime;
    private final long intervalTime = 30000L;

    public LastTimeStore() {
        prefs = new SharePrefenceUtils(ContextProvider.getContext(), StringDecryptor.decrypt(""));
        lastTime = 0L;
    }

    public void setLastTime(long timeMillis) {
        prefs.putLong(StringDecryptor.decrypt(""), timeMillis);
        lastTime = timeMillis;
    }

    public long getLastTime() {
        // The stored value is reread when the timestamp itself is more than 30000 ms before now.
        // So a timestamp of 0, or any old one, is read from preferences on every call, while a
        // value set within the last 30 s is served from memory.
        if (System.currentTimeMillis() - lastTime > intervalTime) {
            lastTime = prefs.getLong(StringDecryptor.decrypt(""));
        }
        return lastTime;
    }

    public long getIntervalMillis() {
        return intervalTime;
    }
}
