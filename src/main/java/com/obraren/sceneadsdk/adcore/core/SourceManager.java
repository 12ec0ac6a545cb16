/*
 * Builds and keeps the process-wide registry of ad sources. buildInstance creates the singleton
 * once from SceneAdParams, and getInstance throws until that has happened. Construction runs
 * initSources, which creates a source for each platform whose required ids are all non-empty,
 * using the loader factory and falling back to a FallbackAdSource. It also records the ids of
 * initialized platforms, reports the created keys to statistics, and preloads for non-nature
 * users. Later, checkDynamicIds adds platforms from the remote id config that are not yet in the
 * set, while personalEnable and preload act on every stored source.
 */
package com.obraren.sceneadsdk.adcore.core;

import unnamed.StringDecryptor;

import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.ad.loader.AdComponentLoaderFactory;
import com.obraren.sceneadsdk.adcore.ad.loader.AdReflectVersionUtils;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdSourceIDConfig;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.source.FallbackAdSource;
import com.obraren.sceneadsdk.adcore.ad.source.LocalAdSource;
import com.obraren.sceneadsdk.adconfig.source.ids.AdSourceIdConfigManager;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivation;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * AdSource管理类。管理了所有的AdSource。
 * <p>
 */
public class SourceManager {

    /**
     * Maps a platform id to an AdSource class. checkDynamicIds uses this map to choose reflective
     * creation over the loader factory.
     */
    private static final Map<String, Class<? extends AdSource>> adSourceClasses = new HashMap<>();

    /**
     * 广告源集合
     */
    private Map<String, AdSource> adSources;
    /**
     * Holds platform ids in upper case. checkDynamicIds skips a config key only when it matches an
     * entry exactly, so keys must use the same case.
     */
    private Set<String> initializedPlatforms;
    private SceneAdParams params;
    /**
     * Ids whose stored sources preload() initializes early.
     */
    private final String[] preloadIds = {
            StringDecryptor.decrypt(""),
    };

    /**
     * Volatile so the double-checked locking in buildInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile SourceManager instance;

    public static SourceManager getInstance() {
        if (instance == null) {
            // Callers must run buildInstance first; before then this throws instead of returning
            // null.
            throw new RuntimeException(StringDecryptor.decrypt(""));
        }
        return instance;
    }

    public static SourceManager buildInstance(SceneAdParams params) {
        // Only the first call builds the instance, and the params passed to later calls are
        // ignored.
        if (instance == null) {
            synchronized (SourceManager.class) {
                if (instance == null) {
                    instance = new SourceManager(params);
                }
            }
        }
        return instance;
    }

    private SourceManager(SceneAdParams params) {
        this.params = params;
        // The set must exist before initSources, which fills it; adSources is created inside
        // initSources itself.
        initializedPlatforms = new HashSet<>();
        initSources();
    }

    /**
     * 注册广告源
     */
    private void registerSource(String adSourceId, Class<? extends AdSource> adSourceClass) {
        AdSource adSource = null;
        try {
            // Needs an accessible no-argument constructor; on failure the trace is printed and the
            // source is simply not registered.
            adSource = adSourceClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (adSource != null) {
            // The map key comes from the instance's getSourceType(), while the initialized set
            // stores the caller's id in upper case, so the two can differ.
            adSources.put(adSource.getSourceType(), adSource);
            initializedPlatforms.add(adSourceId.toUpperCase());
        }
    }

    /**
     * 通过注册的广告源实例化对应的AdSource.
     *
     * @param adSourceId 广告源类型id
     * @param params     必须非空的参数，有空值时不实例化
     */
    private void instantiateSource(String adSourceId, String... params) {
        Class<? extends AdSource> cls = adSourceClasses.get(adSourceId);
        if (cls == null) {
            // An id with no registered class is a hard error here, unlike addSourceIfValid, which
            // falls back instead.
            throw new IllegalArgumentException(StringDecryptor.decrypt(""));
        }
        // If any required id is empty, a warning is logged and nothing is created or recorded.
        if (hasEmptyParam(params)) {
            LogUtils.logw(null, StringDecryptor.decrypt("") + cls.getSimpleName() + StringDecryptor.decrypt(""));
            return;
        }
        AdSource adSource = null;
        try {
            adSource = cls.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logw(null, cls.getSimpleName() + StringDecryptor.decrypt(""));
        }
        if (adSource != null) {
            adSources.put(adSource.getSourceType(), adSource);
            initializedPlatforms.add(adSourceId.toUpperCase());
            LogUtils.logi(null, StringDecryptor.decrypt("") + adSource.getClass().getSimpleName());
        }
    }

    /**
     * 添加广告源，添加成功时记录到列表中
     *
     * @param excludeKeys 已添加的广告源列表
     */
    private void addIfAvailable(List<String> excludeKeys, String adSourceKey,
                                String... adSourceId) {
        // The key is recorded only when a real source, not a fallback, was created, so the
        // statistics list names only working platforms.
        if (addSourceIfValid(adSourceKey, adSourceId)) {
            excludeKeys.add(adSourceKey);
        }
    }

    private boolean isNonNatureUser() {
        // Without global params the user counts as a nature user, so no preload happens.
        if (CoreSettings.getParams() == null) {
            return false;
        }

        // With inner attribution the device activation state decides. Otherwise the result is the
        // inverse of the force flag: forceNatureUser false means non-nature, which means preload.
        if (CoreSettings.getParams().isEnableInnerAttribution()) {
            return !DeviceActivation.getInstance().isNatureUser();
        } else {
            return !CoreSettings.getParams().isForceNatureUser();
        }
    }

    /**
     * 检查广告组件版本和反射获取的广告组件版本信息，版本过低时抛出异常
     *
     * @param adSource 待检查的广告组件类型
     * @return true: 通过version Check
     */
    private boolean checkVersion(String adSource) {
        // The version check runs only in debug builds; release builds always pass.
        if (CoreSettings.isDebug()) {
            AdReflectVersionUtils.VersionInfo versionByReflect = AdReflectVersionUtils.reflectVersionInfoByAdSource(adSource);
            AdReflectVersionUtils.VersionInfo buildSettings = AdReflectVersionUtils.getVersionInfo(adSource);
            if (versionByReflect != null) {
                // It fails only when the SDK version found by reflection is lower than the version
                // recorded at build time. If reflection finds nothing, the check passes.
                if (versionByReflect.getVersionCode() < buildSettings.getVersionCode()) {
                    throw new RuntimeException(StringDecryptor.decrypt("") + adSource + StringDecryptor.decrypt("") + buildSettings.getVersionName());
                }
            }


        }
        // The method returns true whenever it does not throw, so callers treat a failed check as
        // an exception, not as false.
        return true;
    }

    private boolean hasEmptyParam(String... params) {
        // Null or no params count as having nothing empty, so a platform that needs no ids passes.
        // For example, ("a", "") returns true because of the empty second value.
        if (params == null || params.length == 0) {
            return false;
        }

        for (String param : params) {
            if (TextUtils.isEmpty(param)) {
                return true;
            }
        }

        return false;
    }

    private void initSources() {
        // If the map already exists it is cleared, so rerunning rebuilds the registry rather than
        // merging into it.
        if (adSources == null) {
            adSources = new HashMap<>();
        } else {
            adSources.clear();
        }


        List<String> excludeKeys = new ArrayList<>();
        // Each call names a platform key and that platform's required ids, and a platform with two
        // ids needs both to be non-empty.
        addIfAvailable(excludeKeys, StringDecryptor.decrypt(""), params.getGdtAppId());
        addIfAvailable(excludeKeys, StringDecryptor.decrypt(""), params.getCsjAppId());
        addIfAvailable(excludeKeys, StringDecryptor.decrypt(""), params.getCsjMediationAppId());
        addIfAvailable(excludeKeys, StringDecryptor.decrypt(""), params.getMobvistaAppId(), params.getMobvistaAppKey());
        addIfAvailable(excludeKeys, StringDecryptor.decrypt(""), params.getTongWanAppKey());
        addIfAvailable(excludeKeys, StringDecryptor.decrypt(""), params.getAdTalkAppKey());
        addIfAvailable(excludeKeys, StringDecryptor.decrypt(""), params.getKuaiShouAppId());
        addIfAvailable(excludeKeys, StringDecryptor.decrypt(""), params.getSigmobAppId(), params.getSigmobAppKey());
        addIfAvailable(excludeKeys, StringDecryptor.decrypt(""), params.getPlbAppKey());
        addIfAvailable(excludeKeys, StringDecryptor.decrypt(""), params.getVloveplayerAppId(), params.getVloveplayerApiKey());
        addIfAvailable(excludeKeys, StringDecryptor.decrypt(""), params.getHongYiAppId());
        addIfAvailable(excludeKeys, StringDecryptor.decrypt(""), params.getMercuryMediaId(), params.getMercuryMediaKey());
        addIfAvailable(excludeKeys, StringDecryptor.decrypt(""), params.getOneWayAppId());
        addIfAvailable(excludeKeys, StringDecryptor.decrypt(""), params.getTuiaAppKey());
        addIfAvailable(excludeKeys, StringDecryptor.decrypt(""), params.getBaiduAppId());
        addIfAvailable(excludeKeys, StringDecryptor.decrypt(""), params.getWangMaiAppKey(), params.getWangMaiApptoken());
        addIfAvailable(excludeKeys, StringDecryptor.decrypt(""), params.getKleinAppId());
        addIfAvailable(excludeKeys, StringDecryptor.decrypt(""), params.getMustangAppId());
        addIfAvailable(excludeKeys, StringDecryptor.decrypt(""), params.getInmobiAppId());
        addIfAvailable(excludeKeys, StringDecryptor.decrypt(""), params.getBingomobiAppId());
        addIfAvailable(excludeKeys, StringDecryptor.decrypt(""), params.getIqiyiAppId());
        addIfAvailable(excludeKeys, StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        addIfAvailable(excludeKeys, StringDecryptor.decrypt(""), params.getUmAppKey(), params.getUmAppSecret());
        // The local source is registered with no id or version check and is left out of
        // excludeKeys, so statistics never list it.
        registerSource(StringDecryptor.decrypt(""), LocalAdSource.class);
        addIfAvailable(excludeKeys, StringDecryptor.decrypt(""), params.getMobTechAppKey(), params.getMobTechAppSecret());
        addIfAvailable(excludeKeys, StringDecryptor.decrypt(""), params.getOppoAppId());
        addIfAvailable(excludeKeys, StringDecryptor.decrypt(""), params.getVivoAppId());
        addIfAvailable(excludeKeys, StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        addIfAvailable(excludeKeys, StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

        // The statistics report goes out only after every platform has been tried, so it holds the
        // complete list of created keys.
        StatisticsManager.getIns(CoreSettings.getContext()).doAdComponentContainStatistics(excludeKeys);

        // Preloading runs last because it looks up sources stored above.
        if (isNonNatureUser()) {
            preload();
        }
    }

    private boolean createAndStore(String adSourceId) {
        AdSource adSource = generateTargetAdSource(adSourceId);
        // Fallback sources are stored too, so getAdSource returns a placeholder rather than null
        // for a platform that failed to load.
        adSources.put(adSourceId, adSource);
        return !(adSource instanceof FallbackAdSource);
    }

    private boolean addSourceIfValid(String adSourceId, String... params) {
        if (!hasEmptyParam(params)) {
            boolean success = createAndStore(adSourceId);
            // A fallback is stored but not marked initialized, so checkDynamicIds may try that
            // platform again later.
            if (success && checkVersion(adSourceId)) {
                initializedPlatforms.add(adSourceId.toUpperCase());
            }
            return success;
        }
        return false;
    }

    public void checkDynamicIds() {
        Map<String, AdSourceIDConfig> map = AdSourceIdConfigManager.getInstance().getConfigMap();
        for (String platform : map.keySet()) {
            AdSourceIDConfig config = map.get(platform);
            if (initializedPlatforms.contains(platform) || config == null) {
                LogUtils.logd(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + platform + StringDecryptor.decrypt(""));
                continue;
            }
            // Only non-empty fields are collected, in the order appId, appKey, appSecret. For
            // example, appId "x", appKey "" and appSecret "y" give ["x","y"], so a missing field
            // shortens the list instead of failing the empty check.
            List<String> ids = new ArrayList<>();
            if (!TextUtils.isEmpty(config.appId)) {
                ids.add(config.appId);
            }
            if (!TextUtils.isEmpty(config.appKey)) {
                ids.add(config.appKey);
            }
            if (!TextUtils.isEmpty(config.appSecret)) {
                ids.add(config.appSecret);
            }
            String[] params = ids.toArray(new String[0]);
            if (CoreSettings.isDebug()) {
                LogUtils.logd(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + platform + " " + config.toString());
                LogUtils.logd(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + platform + " " + Arrays.toString(params));
            }
            // A platform with a registered class is created by reflection; any other platform goes
            // through the loader factory with fallback.
            if (adSourceClasses.containsKey(platform)) {
                LogUtils.logd(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                instantiateSource(config.platform, params);
            } else {
                LogUtils.logd(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                addSourceIfValid(config.platform, params);
            }
        }
    }

    public AdSource generateTargetAdSource(String adSourceId) {
        AdSource adSource = AdComponentLoaderFactory.tryCreateAdSource(adSourceId);
        // The factory's null result is replaced by a FallbackAdSource, so this method never
        // returns null.
        if (adSource != null) {
            LogUtils.logi(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + adSourceId);
        } else {
            LogUtils.loge(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + adSourceId + StringDecryptor.decrypt("") + adSourceId + StringDecryptor.decrypt("") + adSourceId + StringDecryptor.decrypt(""));
            adSource = new FallbackAdSource(adSourceId);
        }
        return adSource;
    }

    /**
     * 根据广告源id获取对应的{@link  AdSource}
     *
     * @param adSourceId 广告源id
     */
    public AdSource getAdSource(String adSourceId) {
        // Returns null for an id that was never stored.
        return adSources.get(adSourceId);
    }

    public List<AdSource> getAdSourceList() {
        // Returns a copy, so changes to the list do not affect the registry.
        return new ArrayList<>(adSources.values());
    }

    /**
     * 个性化开关。调用该方法设置所有广告源的个性化广告开关。
     *
     * @param enable true：打开个性化广告。否则为非个性化广告。
     */
    public void personalEnable(boolean enable) {
        if (adSources == null) {
            LogUtils.logw(null, StringDecryptor.decrypt(""));
            return;
        }
        // Every stored source gets the switch, including fallbacks and the local source.
        for (AdSource adSource : adSources.values()) {
            adSource.personalEnable(enable);
        }
    }

    /**
     * Makes preload run at most once per instance; the flag is set only after the loop finishes.
     */
    private boolean preloaded = false;

    public void preload() {
        if (preloaded) {
            return;
        }
        for (String adSourceId : preloadIds) {
            AdSource adSource = getAdSource(adSourceId);
            // Missing sources and those already ready are skipped without taking a lock.
            if (adSource == null || adSource.isReady()) {
                continue;
            }

            // Readiness is checked again inside the lock on the id string, so two threads cannot
            // both call init on the same source.
            synchronized (adSourceId) {
                if (!adSource.isReady()) {
                    adSource.init(CoreSettings.getContext(), CoreSettings.getParams());
                }
            }
        }
        preloaded = true;
    }
}
