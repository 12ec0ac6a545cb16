/*
 * Keeps one lazily created shared instance that owns a concurrent map of ad loaders keyed by
 * string, a map of load times, a set and a queue of scene ad requests, and a read-write lock,
 * alongside a timeout in milliseconds that is shared across the class.
 */
package unnamed;

import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.base.common.ad.SceneAdRequest;

import java.util.HashSet;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AdCacheManager {
    private static final String cacheKey = StringDecryptor.decrypt("");
    private static volatile AdCacheManager instance;

    private AdCacheManager() {
        loaderCache = new ConcurrentHashMap<String, AdLoader>();
        cacheLock = new ReentrantReadWriteLock();
        requestSet = new HashSet<>();
        requestQueue = new LinkedBlockingQueue<SceneAdRequest>();
    }

    /**
     * This is double-checked locking: the volatile field lets other threads see the finished
     * object once the second null check, made inside the class lock, has created it.
     */
    public static AdCacheManager getInstance() {
        if (instance == null) {
            synchronized (AdCacheManager.class) {
                if (instance == null) {
                    instance = new AdCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * The field is static, so setCacheMinutes on the shared instance changes it for every caller;
     * the default of 45 minutes is 2,700,000 ms.
     */
    private static long cacheTimeoutMillis = TimeUnit.MINUTES.toMillis(45);
    private ConcurrentMap<String, AdLoader> loaderCache;
    private ConcurrentMap<String, Long> loadTimeMap = new ConcurrentHashMap<>();
    private volatile Set<SceneAdRequest> requestSet;
    private ReadWriteLock cacheLock;
    private Queue<SceneAdRequest> requestQueue;
    /**
     * The minutes are converted with TimeUnit, so 30 gives 1,800,000 ms; the value is not
     * range-checked.
     */
    public void setCacheMinutes(int minutes) {
        cacheTimeoutMillis = TimeUnit.MINUTES.toMillis(minutes);
    }
}
