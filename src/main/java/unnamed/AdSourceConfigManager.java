/*
 * Keeps one process-wide map from source id to AdSourceIDConfig, filled from AdSourceConfigCache.
 * init, or the deprecated initWithContext, creates the instance on the first call and reloads the
 * map on every call. getInstance throws until one of them has run. reset empties the current map
 * and then reloads it. The lookups treat a null map as empty, returning null or a new empty map.
 */
package unnamed;

import android.content.Context;

import com.telmeno.core.adcore.ad.loader.cache.AdSourceConfigCache;
import com.telmeno.core.adcore.ad.loader.config.AdSourceIDConfig;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 管理服务端下发的广告源配置<br>
 * 使用方法：<br>
 * 1. {@link AdSourceConfigManager#init()} 初始化<br>
 * 2. {@link AdSourceConfigManager#getInstance()} 获取实例<br>
 * 3. 根据sourceId获取配置实例{@link #getSourceConfig(String)}<br>
 * 4. 获取全部配置 {@link #getAllSourceConfigs()}<br>
 * */
public class AdSourceConfigManager {
    public static final String TAG =StringDecryptor.decrypt("");
    private static AdSourceConfigManager sInstance;

    /**
     * Replaced on each init. getInstance requires init, so this initial empty map is overwritten
     * before any lookup can read it.
     */
    private Map<String, AdSourceIDConfig> mSourceConfigs = new HashMap<>();

    private AdSourceConfigManager() {
    }

    /**
     * 返回单例，未初始化时抛出异常
     * */
    public static AdSourceConfigManager getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException(StringDecryptor.decrypt(""));
        }
        return sInstance;
    }

    /**
     * 初始化该单例
     * */
    public static void init() {
        initWithContext(null);
    }

    /**
     * 初始化该单例
     * @deprecated context参数已被废除
     * */
    @Deprecated
    public static void initWithContext(Context context) {
        if (sInstance == null) {
            sInstance = new AdSourceConfigManager();
        }
        // Runs even when the instance already exists, so a later init picks up the current cache
        // contents.
        sInstance.mSourceConfigs = AdSourceConfigCache.getSourceConfigs();
        String msg = StringDecryptor.decrypt("") + sInstance.mSourceConfigs.toString();
        LogUtils.logd(TAG, msg);
    }

    /**
     * 删除内部缓存的所有配置并重新读取
     * */
    public static void reset(){
        if(sInstance!=null){
            sInstance.mSourceConfigs.clear();
        }
        init();
    }

    public AdSourceIDConfig getSourceConfig(String sourceId) {
        if (mSourceConfigs == null) {
            return null;
        }
        if (!mSourceConfigs.containsKey(sourceId)) {
            return null;
        }
        return mSourceConfigs.get(sourceId);
    }

    /**
     * Returns the live map itself, not a copy, so changes made by the caller show up in later
     * lookups.
     */
    public Map<String, AdSourceIDConfig> getAllSourceConfigs() {
        if(mSourceConfigs==null){
            return new HashMap<>();
        }
        return mSourceConfigs;
    }

}
