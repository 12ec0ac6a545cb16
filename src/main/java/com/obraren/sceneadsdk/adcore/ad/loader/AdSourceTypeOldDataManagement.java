/*
 * Maps an ad loader to an AdSourceType by looking up two levels of tables: the outer map is keyed
 * by a source-type string, and each inner map turns that source's numeric ad-type code into an
 * AdSourceType. The static block builds all the tables once, when the class is first loaded.
 * findAdSourceTypeByAdSource reads the loader's source and ad type and walks both levels. Any miss
 * at either level gives AdSourceType.OTHER, so callers never get null back.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import unnamed.StringDecryptor;

import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.source.ExcludedAdSource;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告源广告类型管理
 */
public class AdSourceTypeOldDataManagement {

    /**
     * 源-广告-广告类型映射表
     */
    public static final Map<String, Map<Integer, AdSourceType>> sourceAdTypeMaps = new HashMap<>();

    static {
        // One variable is reused for every table. Each block makes a fresh HashMap and puts it in
        // the outer map before filling it. This works because the outer map holds the same inner
        // map object, so entries added after the put still show up in lookups.
        Map<Integer, AdSourceType> map;

        map = new HashMap<>();
        // Several codes in one table may share a type; here codes 3, 5 and 7 all map to FEED. Only
        // the code-to-type direction is ever looked up.
        sourceAdTypeMaps.put(StringDecryptor.decrypt(""), map);
        map.put(3, AdSourceType.FEED);
        map.put(5, AdSourceType.FEED);
        map.put(6, AdSourceType.REWARD_VIDEO);
        map.put(7, AdSourceType.FEED);
        map.put(8, AdSourceType.SPLASH);
        map.put(9, AdSourceType.INTERACTION);
        map.put(10, AdSourceType.BANNER);
        map.put(11, AdSourceType.INTERACTION);
        map.put(12, AdSourceType.FULL_VIDEO);

        map = new HashMap<>();
        sourceAdTypeMaps.put(StringDecryptor.decrypt(""), map);
        map.put(1, AdSourceType.INTERACTION);
        map.put(2, AdSourceType.REWARD_VIDEO);
        map.put(4, AdSourceType.FEED);
        map.put(5, AdSourceType.FULL_VIDEO);
        map.put(6, AdSourceType.INTERACTION);
        map.put(7, AdSourceType.SPLASH);
        map.put(8, AdSourceType.FEED);
        map.put(12, AdSourceType.INTERACTION);
        map.put(15, AdSourceType.INTERACTION);
        map.put(16, AdSourceType.FEED);
        map.put(17, AdSourceType.FEED);
        map.put(20, AdSourceType.BANNER);
        map.put(21, AdSourceType.BANNER);
        map.put(23, AdSourceType.BANNER);

        map = new HashMap<>();
        sourceAdTypeMaps.put(StringDecryptor.decrypt(""), map);
        map.put(2, AdSourceType.SPLASH);
        map.put(3, AdSourceType.FEED);
        // The order of the puts does not matter in a HashMap. Code 9 is placed between 3 and 4 but
        // is found the same way.
        map.put(9, AdSourceType.FEED);
        map.put(4, AdSourceType.FEED);
        map.put(5, AdSourceType.FEED);
        map.put(6, AdSourceType.REWARD_VIDEO);
        map.put(7, AdSourceType.BANNER);
        map.put(8, AdSourceType.INTERACTION);
        map.put(10, AdSourceType.INTERACTION);

        map = new HashMap<>();
        sourceAdTypeMaps.put(StringDecryptor.decrypt(""), map);
        map.put(1, AdSourceType.REWARD_VIDEO);
        map.put(2, AdSourceType.FEED);
        map.put(3, AdSourceType.INTERACTION);
        map.put(4, AdSourceType.BANNER);
        map.put(5, AdSourceType.FULL_VIDEO);
        map.put(6, AdSourceType.SPLASH);
        map.put(7, AdSourceType.INTERACTION);

        map = new HashMap<>();
        sourceAdTypeMaps.put(StringDecryptor.decrypt(""), map);
        // A table with a single entry answers only that code; every other ad type for this source
        // falls through to OTHER.
        map.put(1, AdSourceType.FEED);

        map = new HashMap<>();
        sourceAdTypeMaps.put(StringDecryptor.decrypt(""), map);
        map.put(1, AdSourceType.INTERACTION);

        map = new HashMap<>();
        sourceAdTypeMaps.put(StringDecryptor.decrypt(""), map);
        map.put(1, AdSourceType.BANNER);
        map.put(2, AdSourceType.FEED);

        map = new HashMap<>();
        sourceAdTypeMaps.put(StringDecryptor.decrypt(""), map);
        map.put(1, AdSourceType.REWARD_VIDEO);
        // An explicit OTHER entry gives the same result from findAdSourceTypeByAdSource as an
        // absent code. It only differs for code that reads sourceAdTypeMaps directly.
        map.put(2, AdSourceType.OTHER);
        map.put(3, AdSourceType.FEED);

        map = new HashMap<>();
        sourceAdTypeMaps.put(StringDecryptor.decrypt(""), map);
        map.put(1, AdSourceType.REWARD_VIDEO);
        map.put(2, AdSourceType.OTHER);
        map.put(3, AdSourceType.FEED);
        map.put(4, AdSourceType.INTERACTION);
        map.put(5, AdSourceType.OTHER);
        map.put(6, AdSourceType.REWARD_VIDEO);

        map = new HashMap<>();
        sourceAdTypeMaps.put(StringDecryptor.decrypt(""), map);
        map.put(1, AdSourceType.FEED);
        map.put(2, AdSourceType.INTERACTION);
        map.put(3, AdSourceType.FEED);
        map.put(4, AdSourceType.SPLASH);
        map.put(5, AdSourceType.REWARD_VIDEO);
        map.put(6, AdSourceType.FULL_VIDEO);

        map = new HashMap<>();
        sourceAdTypeMaps.put(StringDecryptor.decrypt(""), map);
        map.put(1, AdSourceType.REWARD_VIDEO);
        map.put(2, AdSourceType.FEED);
        map.put(3, AdSourceType.INTERACTION);
        map.put(4, AdSourceType.REWARD_VIDEO);
        map.put(5, AdSourceType.FEED);
        map.put(7, AdSourceType.BANNER);
        map.put(6, AdSourceType.SPLASH);

        map = new HashMap<>();
        sourceAdTypeMaps.put(StringDecryptor.decrypt(""), map);
        map.put(1, AdSourceType.REWARD_VIDEO);
        map.put(2, AdSourceType.FULL_VIDEO);
        map.put(3, AdSourceType.FEED);
        map.put(4, AdSourceType.FEED);
        map.put(5, AdSourceType.FEED);
        map.put(6, AdSourceType.OTHER);
        map.put(7, AdSourceType.SPLASH);

        map = new HashMap<>();
        sourceAdTypeMaps.put(StringDecryptor.decrypt(""), map);
        map.put(1, AdSourceType.REWARD_VIDEO);
        map.put(2, AdSourceType.INTERACTION);
        map.put(3, AdSourceType.FEED);
        map.put(4, AdSourceType.INTERACTION);

        map = new HashMap<>();
        sourceAdTypeMaps.put(StringDecryptor.decrypt(""), map);
        map.put(1, AdSourceType.BANNER);
        map.put(2, AdSourceType.SPLASH);
        map.put(3, AdSourceType.INTERACTION);
        map.put(4, AdSourceType.FEED);
        map.put(5, AdSourceType.REWARD_VIDEO);
        map.put(6, AdSourceType.FULL_VIDEO);

        map = new HashMap<>();
        sourceAdTypeMaps.put(StringDecryptor.decrypt(""), map);
        map.put(1, AdSourceType.SPLASH);
        map.put(2, AdSourceType.REWARD_VIDEO);
        map.put(4, AdSourceType.INTERACTION);
        map.put(3, AdSourceType.FEED);

        map = new HashMap<>();
        sourceAdTypeMaps.put(StringDecryptor.decrypt(""), map);
        map.put(1, AdSourceType.SPLASH);
        map.put(2, AdSourceType.REWARD_VIDEO);
        map.put(3, AdSourceType.FULL_VIDEO);

        map = new HashMap<>();
        sourceAdTypeMaps.put(StringDecryptor.decrypt(""), map);
        map.put(1, AdSourceType.FEED);
        map.put(2, AdSourceType.REWARD_VIDEO);
        map.put(3, AdSourceType.INTERACTION);
        map.put(4, AdSourceType.SPLASH);

        map = new HashMap<>();
        sourceAdTypeMaps.put(StringDecryptor.decrypt(""), map);
        map.put(1, AdSourceType.REWARD_VIDEO);

        map = new HashMap<>();
        sourceAdTypeMaps.put(StringDecryptor.decrypt(""), map);
        map.put(1, AdSourceType.SPLASH);

        map = new HashMap<>();
        sourceAdTypeMaps.put(StringDecryptor.decrypt(""), map);
        map.put(1, AdSourceType.SPLASH);
        map.put(2, AdSourceType.REWARD_VIDEO);
        map.put(3, AdSourceType.FULL_VIDEO);
        map.put(4, AdSourceType.INTERACTION);
        map.put(5, AdSourceType.BANNER);
        map.put(6, AdSourceType.FEED);
        map.put(7, AdSourceType.INTERACTION);

        map = new HashMap<>();
        sourceAdTypeMaps.put(StringDecryptor.decrypt(""), map);
        map.put(1, AdSourceType.REWARD_VIDEO);
        map.put(8, AdSourceType.FEED);
        map.put(6, AdSourceType.FEED);

        map = new HashMap<>();
        sourceAdTypeMaps.put(StringDecryptor.decrypt(""), map);
        map.put(1, AdSourceType.SPLASH);
        map.put(2, AdSourceType.REWARD_VIDEO);
        map.put(4, AdSourceType.INTERACTION);
        map.put(5, AdSourceType.BANNER);
        map.put(8, AdSourceType.FEED);

        map = new HashMap<>();
        sourceAdTypeMaps.put(StringDecryptor.decrypt(""), map);
        map.put(1, AdSourceType.SPLASH);
        map.put(2, AdSourceType.REWARD_VIDEO);
        map.put(4, AdSourceType.INTERACTION);
        map.put(8, AdSourceType.FEED);
        map.put(9, AdSourceType.FEED);
        map.put(12, AdSourceType.INTERACTION);

        map = new HashMap<>();
        sourceAdTypeMaps.put(StringDecryptor.decrypt(""), map);
        map.put(2, AdSourceType.REWARD_VIDEO);
        map.put(4, AdSourceType.INTERACTION);
        map.put(1, AdSourceType.SPLASH);

        map = new HashMap<>();
        // This table is registered but gets no entries, so every ad type for this source reaches
        // the null-value branch and resolves to OTHER.
        sourceAdTypeMaps.put(StringDecryptor.decrypt(""), map);
    }

    /**
     * 根据广告信息找到对应的广告信息类型
     *
     * @param adLoader 广告加载器
     * @return 广告类型，如果是其他的返回AdSourceType.OTHER
     */
    public static AdSourceType findAdSourceTypeByAdSource(AdLoader adLoader) {
        // The loader must not be null, or this call throws a NullPointerException.
        AdSource source = adLoader.getSource();
        // A null source and an ExcludedAdSource both skip the tables and go straight to the OTHER
        // return at the end.
        if (source != null && !(source instanceof ExcludedAdSource)) {
            // The inner table is chosen by the value of the source's getSourceType(). A source
            // type with no registered table gives null here and ends in OTHER.
            Map<Integer, AdSourceType> sourceMap = sourceAdTypeMaps.get(adLoader.getSource().getSourceType());
            if (sourceMap != null) {
                AdSourceType adSourceType = sourceMap.get(adLoader.getAdType());
                return adSourceType == null ? AdSourceType.OTHER : adSourceType;
            }
        }
        // Reached for a null or excluded source, or when the source type has no table.
        return AdSourceType.OTHER;
    }
}
